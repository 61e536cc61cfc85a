/*
 * Shows nothing itself. A VIEW intent with data passes its URI string to MainActivity.newInstance,
 * any other start opens MainActivity plainly, and finish() leaves no back-stack entry for this
 * screen.
 */
package sa.seldetro.app.gamingcommerce;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            startActivity(MainActivity.newInstance(this, intent.getData().toString()));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
