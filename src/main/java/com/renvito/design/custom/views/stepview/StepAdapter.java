package com.renvito.design.custom.views.stepview;

/**
 * Steps of a {@link VerticalStepView}, listed from top to bottom.
 */
public abstract class StepAdapter {

    public abstract int getCount();

    public abstract VerticalStepView.StepViewHolder getViewHolder(int position);
}
