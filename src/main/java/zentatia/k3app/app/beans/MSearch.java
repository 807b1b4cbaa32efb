/*
 * Keeps a name, an IDS string and an affirmation together; IDS can be set but not read, while the
 * name and the affirmation have both a getter and a setter.
 */
package zentatia.k3app.app.beans;

public class MSearch {
    private String name;
    private String IDS;
    private AffirmationDetails affirmationDetails;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIDS(String IDS) {
        this.IDS = IDS;
    }

    public AffirmationDetails getAffirmationDetails() {
        return affirmationDetails;
    }

    public void setAffirmationDetails(AffirmationDetails affirmationDetails) {
        this.affirmationDetails = affirmationDetails;
    }
}
