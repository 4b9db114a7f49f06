package launcher.ares.settings;

/**
 * One appfilter item of an icon pack: the component it is meant for and the pack's drawable id.
 */
public class IconListCustom {

    private String componentInfo;
    private Integer drawableId;

    public void setComponentInfo(String componentInfo) {
        this.componentInfo = componentInfo;
    }

    public Integer getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
