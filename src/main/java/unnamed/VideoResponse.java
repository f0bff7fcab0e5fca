package unnamed;

import java.util.List;

/** The theme list that AddBackgroundData downloads: {"items":[{name,url,type,description}]}. */
public class VideoResponse {
    public List<Item> items;

    public static class Item {
        public String name;
        public String url;
        public String type;
        public String description;
    }
}
