package chat.valronex.base.bean;

/**
 * A selectable row (friend, group or conversation): its name and pinyin, image, type and tick.
 */
public class SelectSortBean {
    private String name;
    private String name_pinyin;
    private String imageUrl;
    private int type;
    private boolean isSelect;

    public String getName() {
        return name;
    }

    public String getName_pinyin() {
        return name_pinyin;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
