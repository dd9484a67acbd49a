// Stand-in for the Flutter embedding's fragment: creates the engine when attached to its host and
// lets the host configure it. No Dart code or renderer runs here.
package embedding;

import android.app.Fragment;
import android.content.Context;

import engines.Engine;

public class EngineFragment extends Fragment {
    public final Delegate delegate = new Delegate();

    public static final class Delegate {
        public Engine engine;
        /** True when the host supplied a cached engine; this stand-in keeps no cache. */
        public boolean engineFromHost;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (delegate.engine == null) {
            delegate.engine = new Engine();
            ((EngineActivity) context).configureFlutterEngine(delegate.engine);
        }
    }
}
