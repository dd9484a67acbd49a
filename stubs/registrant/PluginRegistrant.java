// Stand-in for Flutter's generated plugin registrant. The app registers no Flutter plugins of
// its own here, so there is nothing to add to the engine.
package registrant;

import engines.Engine;

public final class PluginRegistrant {
    public static void registerAll(Engine engine) {
    }
}
