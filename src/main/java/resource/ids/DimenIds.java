/*
 * Four int resource ids, dimenId1 to dimenId4, held as public static fields that are not final.
 */
package resource.ids;

/**
 * Идентификаторы ресурсов
 */
public abstract class DimenIds {

    public static int dimenId1 = 1912930304;
    public static int dimenId2 = 1912930305;
    public static int dimenId3 = 1912930306;
    public static int dimenId4 = 1912930308;
}
