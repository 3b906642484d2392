/*
 * Marker type bounding the views that presenters attach; it declares no methods.
 */
package com.valronex.common.base.presenter;

public interface IBaseView {
}
