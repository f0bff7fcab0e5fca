package unnamed;

import com.brivatia.hotvideolocker.R;

public class Styles {
    public static class Styleable {
        public static final int[] CustomTextView = R.styleable.CustomTextView;
        public static final int[] TextViewPlus = R.styleable.TextViewPlus;
    }
}
