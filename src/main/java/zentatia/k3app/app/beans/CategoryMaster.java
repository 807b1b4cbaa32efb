/*
 * Describes one category: its id, its name, its parent's id, its image path and the affirmations
 * under it. The id, name and list have setters, so code can build or fill a category itself; the
 * parent id and the image are read-only.
 */
package zentatia.k3app.app.beans;

import java.util.List;

public class CategoryMaster {
    private String id;
    private String category;
    private String parentId;
    private String categoryImage;
    private List<AffirmationDetails> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getParentId() {
        return parentId;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public List<AffirmationDetails> getList() {
        return list;
    }

    public void setList(List<AffirmationDetails> list) {
        this.list = list;
    }
}
