package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.daimajia.slider.library.Animations.BaseAnimationInterface;
import com.daimajia.slider.library.R;

/** Hides a slide's description while the slides move and fades it in on the slide that arrives. */
public class CustomAnimation implements BaseAnimationInterface {

    @Override
    public void onPrepareCurrentItemLeaveScreen(View current) {
        setDescriptionVisible(current, false);
    }

    @Override
    public void onPrepareNextItemShowInScreen(View next) {
        setDescriptionVisible(next, false);
    }

    @Override
    public void onCurrentItemDisappear(View view) {
        setDescriptionVisible(view, false);
    }

    @Override
    public void onNextItemAppear(View view) {
        setDescriptionVisible(view, true);
    }

    private static void setDescriptionVisible(View slide, boolean visible) {
        View description = slide.findViewById(R.id.description_layout);
        if (description == null) return;
        description.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (visible) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(400);
            description.startAnimation(fadeIn);
        }
    }
}
