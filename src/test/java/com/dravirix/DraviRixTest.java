package com.dravirix;

import static org.junit.Assert.*;

import com.mojang.serialization.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraftforge.launcher.Launcher;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class DraviRixTest {

    private static final Map<String, Object> SKY = Map.of("b:sky", Map.of("type", "b:sky"));

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Through ops that carry no dimension type registry. */
    private static Dynamic<Object> clean(Object dimensions) {
        return MissingDimensionRemover.clean(new Dynamic<>(new DynamicOps<>() { }, Map.of("WorldGenSettings", Map.of("dimensions", dimensions))));
    }

    @Test
    public void startDropsTheUnregisteredDimensionAfterBackingUpLevelDat() throws Exception {
        Path levelDat = folder.newFile("level.dat").toPath();
        Files.writeString(levelDat, "{Data: {WorldGenSettings: {dimensions: {'minecraft:overworld': {type: 'minecraft:overworld'},"
                + " 'minecraft:the_nether': {type: 'minecraft:the_nether'}, 'a:caves': {type: 'a:caves'}, 'b:sky': {type: 'b:sky'}}}}}");
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        System.setErr(System.out);
        try {
            Launcher.main(new String[] {folder.getRoot().toString(), "a:caves"});
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        assertTrue(log.toString(), log.toString().matches("(?s).*] Loaded\n.*Mod initialized on Dedicated Server.*Removed missing dimension: b:sky\n"
                + "Loaded dimension: minecraft:overworld\nLoaded dimension: minecraft:the_nether\nLoaded dimension: a:caves\n"));
        assertEquals(Files.readString(levelDat), Files.readString(levelDat.resolveSibling("dravirix/level.dat")));
    }

    @Test
    public void withoutRegistryOnlyValidNonMinecraftTypesAreRemoved() {
        assertEquals(Set.of("minecraft:overworld", "b:bad", "b:inline"), Set.copyOf(LevelStorageSource.readWorldGenSettings(clean(Map.of(
                "minecraft:overworld", Map.of("type", "minecraft:overworld"), "b:sky", SKY.get("b:sky"),
                "b:bad", Map.of("type", "Not An Id"), "b:inline", Map.of("type", Map.of()))))));
        assertEquals("b:sky", clean("b:sky").get("WorldGenSettings").get("dimensions").asString(""));
    }

    @Test
    public void onlyARemovalWithAPathIsBackedUpAndNoBackupIsOverwritten() throws Exception {
        Path levelDat = folder.newFile("level.dat").toPath();
        MissingDimensionRemover.setCurrentLevelDat(levelDat);
        clean(Map.of());
        // That clean, with nothing removed, cleared the path, so this removal has none.
        clean(SKY);
        for (String content : List.of("first", "second")) {
            Files.writeString(levelDat, content);
            MissingDimensionRemover.setCurrentLevelDat(levelDat);
            clean(SKY);
        }
        Path backups = levelDat.resolveSibling("dravirix");
        assertEquals("first", Files.readString(backups.resolve("level.dat")));
        String[] later = backups.toFile().list((dir, name) -> name.matches("level\\.dat\\.\\d{8}-\\d{6}\\.bak"));
        assertEquals("second", Files.readString(backups.resolve(later[0])));
    }
}
