/*
 * Starts WattenActivity as soon as it is created and finishes itself once stopped. Once the next
 * screen covers it, the back button does not return to it.
 */
package alvodor.googlemail.com.watten;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, WattenActivity.class));
    }

    @Override
    public void onStop() {
        super.onStop();
        finish();
    }
}
