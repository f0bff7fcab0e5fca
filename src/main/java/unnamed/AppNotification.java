package unnamed;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class AppNotification {
    public static class Builder extends NotificationCompat.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
