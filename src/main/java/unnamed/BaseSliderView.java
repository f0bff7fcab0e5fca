package unnamed;

import android.content.Context;

/**
 * A slide of the slider library whose scale type and click listener are the project's own types,
 * mapped onto the library's.
 */
public abstract class BaseSliderView extends com.daimajia.slider.library.SliderTypes.BaseSliderView {

    public enum SliderScaleType {
        CenterCrop, CenterInside, Fit, FitCenterCrop
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected BaseSliderView(Context context) {
        super(context);
    }

    @Override
    public BaseSliderView description(String description) {
        super.description(description);
        return this;
    }

    @Override
    public BaseSliderView image(int res) {
        super.image(res);
        return this;
    }

    public BaseSliderView setScaleType(SliderScaleType type) {
        super.setScaleType(ScaleType.valueOf(type.name()));
        return this;
    }

    public BaseSliderView setOnSliderClickListener(final OnSliderClickListener listener) {
        super.setOnSliderClickListener(new com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener() {
            @Override
            public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {
                listener.onSliderClick(BaseSliderView.this);
            }
        });
        return this;
    }
}
