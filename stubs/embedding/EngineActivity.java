// Stand-in for the Flutter embedding's fragment activity: hosts an EngineFragment under the tag
// "flutter_fragment", which creates the engine and hands it to configureFlutterEngine.
package embedding;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;

import engines.Engine;

public class EngineActivity extends Activity {
    public EngineFragment engineFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engineFragment = (EngineFragment) getSupportFragmentManager().findFragmentByTag("flutter_fragment");
        if (engineFragment == null) {
            engineFragment = new EngineFragment();
            getSupportFragmentManager().beginTransaction().add(engineFragment, "flutter_fragment").commitNow();
        }
    }

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }

    public void configureFlutterEngine(Engine engine) {
    }
}
