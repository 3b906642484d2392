/*
 * Pairs a resource with its position so that a list of them can be sorted back into index order.
 */
package chat.valronex.base.bean;

public class UploadModelValue implements Comparable<UploadModelValue>{
    private ResourcesBean resourcesBean;
    private int index;

    public UploadModelValue() {
    }

    public UploadModelValue(ResourcesBean resourcesBean, int index) {
        this.resourcesBean = resourcesBean;
        this.index = index;
    }

    public ResourcesBean getResourcesBean() {
        return resourcesBean;
    }

    public void setResourcesBean(ResourcesBean resourcesBean) {
        this.resourcesBean = resourcesBean;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int compareTo(UploadModelValue o) {
        // Orders by ascending index: comparing index 2 with 5 gives -3, so 2 sorts first.
        return this.index -o.getIndex();
    }
}
