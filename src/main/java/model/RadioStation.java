package model;

/**
 * A radio station as the station server sends it and the favourite store keeps it.
 */
public class RadioStation {
    public String radio_id;
    public String radio_name;
    public String category_name;
    public String radio_image;
    public String radio_url;

    public RadioStation(String radio_id) {
        this.radio_id = radio_id;
    }

    public RadioStation(String radio_id, String radio_name, String category_name, String radio_image, String radio_url) {
        this.radio_id = radio_id;
        this.radio_name = radio_name;
        this.category_name = category_name;
        this.radio_image = radio_image;
        this.radio_url = radio_url;
    }

    public String getRadio_id() {
        return this.radio_id;
    }
}
