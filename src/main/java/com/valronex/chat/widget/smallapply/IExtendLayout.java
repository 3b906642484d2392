package com.valronex.chat.widget.smallapply;

public interface IExtendLayout {

    /**
     * These are the states of the layout. beyondListHeight, startShowList and arrivedListHeight
     * keep their lower-case names, so code that refers to them must match exactly.
     */
    enum State {
        NONE,
        /**
         * The View is initializing
         */
        RESET,

        beyondListHeight,

        startShowList,

        arrivedListHeight
    }

    /**
     * Return the current {@link State} the layout.
     *
     * @return The current {@link State} the layout.
     */
    State getState();

    /**
     * Set the state for the Layout.
     *
     * @param state - New state for layout.
     */
    void setState(final State state);


    /**
     * Called with the current scroll value while the layout is pulled.
     */
    void onPull(int scrollValue);



    /**
     * Get the Size of the Content
     * <p/>
     * This is the height of the contents in the Layout
     *
     * @return - Size in pixels
     */
    int getContentSize();


}
