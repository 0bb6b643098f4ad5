/*
 * The station server's reply that carries the list of countries.
 */
package responses;

import java.util.List;

import model.Category;

public class CategoryResponse {
    public String status;
    public List<Category> categories;
}
