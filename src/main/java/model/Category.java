package model;

import java.io.Serializable;

/**
 * A country of the station server; it travels between screens as the "key.EXTRA_OBJC" extra.
 */
public class Category implements Serializable {
    public String category_name;
    public String category_image2;
    public String phone;
    public int post_count;

    public String getName() {
        return this.category_name;
    }

    public String getPhone() {
        return this.phone;
    }
}
