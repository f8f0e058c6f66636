/*
 * Plays a short hint animation and then closes itself: an image fades in at 60% of the screen
 * height, slides up to 20% and fades out, and this plays twice before finish is called.
 * Uscreen.Init must run before animate because both positions are read from Uscreen.height. Each
 * stage starts the next one from its onAnimationEnd, and animateCount decides between replaying
 * and finishing.
 */
package com.talsaro;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import utils.Uscreen;

public class ReviewTutorialActivity extends AppCompatActivity {
    ImageView slideup;
    /**
     * Counts replays. Because the check compares it against 1, the sequence plays twice in total.
     */
    int animateCount =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Custom enter and exit animation resources replace the default activity transition.
        overridePendingTransition(R.anim.easein, R.anim.easeout);
        setContentView(R.layout.review_tutorual_layout);
        slideup = findViewById(R.id.slideup);
        // Starts invisible so that each run's first stage is a fade-in from nothing.
        slideup.setAlpha(0);
        Uscreen.Init(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animate();
            }
        },300);
    }

     void animate() {
        // The image is reset to 60% on every run. For example, on a 2000-pixel-tall screen it
        // starts at y=1200 and slides to y=400.
        slideup.setY((int) (Uscreen.height * 0.6));
        slideup.animate().alpha(1).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                slideup.animate().y((int) (Uscreen.height * 0.2))
                        .setDuration(700)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                slideup.animate().alpha(0).setDuration(300).setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animator) {

                                        // At the first end the count is 0, so it becomes 1 and the
                                        // sequence replays. At the second end 1 fails the check
                                        // and the activity finishes.
                                        if (animateCount<1){
                                            animateCount++;
                                            animate();
                                        }else {
                                            finish();
                                        }

                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator) {

                                    }
                                }).start();
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        }).start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }
}
