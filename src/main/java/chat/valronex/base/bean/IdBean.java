package chat.valronex.base.bean;

/**
 * The id of a record the server has just created.
 */
public class IdBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
