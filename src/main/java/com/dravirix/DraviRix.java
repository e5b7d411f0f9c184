/*
 * Registers the mod with Forge and logs startup messages: one from the constructor, and another
 * from a mod-bus listener that fires only during dedicated-server setup. The identifiers and
 * logger here are shared by the dimension-cleaning code.
 */
package com.dravirix;

import com.mojang.logging.LogUtils;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLDedicatedServerSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(DraviRix.MOD_ID)
public class DraviRix {

    /**
     * Also used as the name of the backup folder created beside level.dat.
     */
    public static final String MOD_ID = "dravirix";

    public static final String MOD_NAME = "Dimension Fixer";

    public static final String LOG_TAG = "DraviRix";

    public static final Logger LOGGER = LogUtils.getLogger();

    public DraviRix(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();
        modEventBus.addListener(this::onDedicatedServerSetup);
        LOGGER.info("[{}] Loaded", LOG_TAG);
    }

    private void onDedicatedServerSetup(FMLDedicatedServerSetupEvent event) {
        LOGGER.info("[{}] Mod initialized on Dedicated Server.", LOG_TAG);
    }
}
