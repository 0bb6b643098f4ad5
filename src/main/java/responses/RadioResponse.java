/*
 * The station server's reply that carries the list of stations.
 */
package responses;

import java.util.List;

import model.RadioStation;

public class RadioResponse {
    public String status;
    public List<RadioStation> posts;
}
