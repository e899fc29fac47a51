// Stand-in for the Minecraft client that the launcher starts: writes what it was started with
// (its arguments, the Java options and the jars it finds in mods/ but not in mods/disabled) to
// stand-in-game.txt in the game folder, keeps running for a short while, then exits.
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

public class StandInGame {
    public static void main(String[] args) throws Exception {
        List<String> arguments = Arrays.asList(args);
        int gameDirIndex = arguments.indexOf("--gameDir");
        Path gameDir = Path.of(gameDirIndex >= 0 ? args[gameDirIndex + 1] : System.getProperty("user.dir"));
        List<String> mods = new ArrayList<>();
        Path modsDir = gameDir.resolve("mods");
        if (Files.isDirectory(modsDir)) {
            try (Stream<Path> files = Files.list(modsDir)) {
                files.filter(file -> file.toString().endsWith(".jar")).forEach(file -> mods.add(file.getFileName().toString()));
            }
        }
        mods.sort(null);
        String report = "arguments: " + String.join(" ", arguments) + "\n"
            + "java options: " + String.join(" ", ManagementFactory.getRuntimeMXBean().getInputArguments()) + "\n"
            + "mods: " + String.join(" ", mods) + "\n";
        Files.writeString(gameDir.resolve("stand-in-game.txt"), report);
        System.out.print(report);
        Thread.sleep(8000);
    }
}
