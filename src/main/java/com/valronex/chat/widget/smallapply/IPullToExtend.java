package com.valronex.chat.widget.smallapply;

/**
 * This is the contract of a pullable container, with a header at the start and a footer at the
 * end.
 */
public interface IPullToExtend {
    /**
     * @return true if pulling the header is enabled.
     */
    public boolean isPullRefreshEnabled();

    /**
     * @return true if pulling the footer is enabled.
     */
    public boolean isPullLoadEnabled();

    /**
     * Get a reference to the {@link ExtendLayout Extend View} that is used in
     * the 'Start' position.
     *
     * @return HeaderExtendLayout
     */
    public ExtendLayout getHeaderExtendLayout();

    /**
     * Get a reference to the {@link ExtendLayout Extend View} that is used in
     * the 'End' position.
     *
     * @return FooterExtendLayout
     */
    public ExtendLayout getFooterExtendLayout();



    /**
     * The refresh flag governs header pulling and the load flag governs footer pulling, matching
     * the two getters above.
     */
    void setPullRefreshEnabled(boolean pullRefreshEnabled);
    void setPullLoadEnabled(boolean pullLoadEnabled);
}
