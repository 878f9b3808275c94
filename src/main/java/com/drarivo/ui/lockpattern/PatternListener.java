package com.drarivo.ui.lockpattern;

import java.util.List;

/**
 * Progress of the input on a {@link LockSecurityNumberColorPhotoView}.
 */
public interface PatternListener {

    void onPatternStart();

    void onPatternCellAdded(List<LockSecurityNumberColorPhotoView.Cell> pattern);

    /**
     * The pattern has reached its full length.
     */
    void onPatternDetected(List<LockSecurityNumberColorPhotoView.Cell> pattern);
}
