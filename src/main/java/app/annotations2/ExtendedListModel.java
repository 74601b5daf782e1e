/*
 * Joins two list model contracts and adds one getter returning an ActionRouter.
 */
package app.annotations2;

import app.base.BaseListModel;
import app.base.CompositeListModel;

public interface ExtendedListModel extends BaseListModel, CompositeListModel {
    ActionRouter getPrimary();
}
