/*
 * Adds no members; it only names a plain comment view contract.
 */
package com.renvito.design.features.comment.view.contract;

public interface CommentSimpleView extends CommentView {

}
