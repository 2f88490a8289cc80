package in.mellazo.siren.detail.model;

/**
 * Category names and their icon resources.
 */
public class Category {

    public static final String PAYMENTS = "PAYMENTS";
    public static final String LOANS = "LOANS";
    public static final String OTHERS = "TODO";
    public static final String BILLS = "BILLS";
    public static final String RECHARGE = "RECHARGE";
    public static final String RENEWAL = "RENEWAL";

    public String name;
    public int resourceId;

    public Category(String name, int resourceId) {
        this.name = name;
        this.resourceId = resourceId;
    }
}
