package unnamed;

/**
 * A post draft waiting to be uploaded: row of table YINGSI_POST. json is the Gson form of the
 * PostBo, uid the user who wrote it.
 */
public class YingsiPost {
    private Long id;
    private String json;
    private int uid;

    public YingsiPost(Long id, String json, int uid) {
        this.id = id;
        this.json = json;
        this.uid = uid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
