/*
 * Joins two model contracts and adds getters for a SocketState and an ActionRouter.
 */
package app.annotations2;

import app.base.BaseModel;
import app.base.CompositeModel;

public interface ExtendedModel extends BaseModel, CompositeModel {
    SocketState getDetails();

    ActionRouter getPrimary();
}
