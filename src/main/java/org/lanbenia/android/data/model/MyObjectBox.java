/*
 * Sets up the ObjectBox store for the four entity types. builder() first serialises a model
 * through getModel, giving each entity's id, uid, properties and flags. It then registers each
 * entity's metadata instance so the store can match classes to that model. The ids given here must
 * agree with the Property ids in the *_ classes, which the cursors use when writing.
 */
package org.lanbenia.android.data.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Has only static members. Callers build the store themselves from the BoxStoreBuilder that
 * builder() returns.
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        // The model bytes go in first. The registrations that follow supply the classes, names and
        // cursor factories that pair with that model.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(HistoryEntity_.__INSTANCE);
        builder.entity(MoneyEntity_.__INSTANCE);
        builder.entity(ThemeEntity_.__INSTANCE);
        builder.entity(OverlayAdEntity_.__INSTANCE);
        return builder;
    }

    // Property types and flags below are ObjectBox model codes.
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Repeats the id and uid given to OverlayAdEntity, which has the highest entity id of the
        // four.
        modelBuilder.lastEntityId(4, 329152019087334026L);
        // Both are zero because no entity here declares an index or a relation.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        // Each helper opens one entity and closes it with entityDone before the next one starts,
        // so these calls run one after another.
        buildEntityHistoryEntity(modelBuilder);
        buildEntityMoneyEntity(modelBuilder);
        buildEntityThemeEntity(modelBuilder);
        buildEntityOverlayAdEntity(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityHistoryEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("HistoryEntity");
        // lastPropertyId repeats the id pair of dateCal, the highest property id in this entity.
        // valueCal starts at 5, so ids 2 to 4 are not used here.
        entityBuilder.id(1, 4034859794093850852L).lastPropertyId(7, 8021251105577042546L);
        entityBuilder.property("id", 6).id(1, 9103793988563868017L)
                     .flags(1);
        entityBuilder.property("valueCal", 9).id(5, 4030703532973997469L);
        entityBuilder.property("resultCal", 9).id(6, 7948810406058311504L);
        entityBuilder.property("dateCal", 10).id(7, 8021251105577042546L);
        entityBuilder.entityDone();
    }

    private static void buildEntityMoneyEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MoneyEntity");
        entityBuilder.id(2, 1863705686948785010L).lastPropertyId(4, 3138032089429350089L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 8981540930108778304L)
                     .flags(1);
        entityBuilder.property("currency", 9).id(2, 1501687570528790065L);
        entityBuilder.property("rate", 9).id(3, 5279897128336556959L);
        // Its id 4 and uid are the same pair given to lastPropertyId above, and MoneyEntity_ uses
        // the same id 4 for selectedState.
        entityBuilder.property("selectedState", 1).id(4, 3138032089429350089L).flags(2);
        entityBuilder.entityDone();
    }

    private static void buildEntityThemeEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ThemeEntity");
        // lastPropertyId repeats the id pair of unlockState, id 7.
        entityBuilder.id(3, 505308575194797518L).lastPropertyId(7, 6532616174636305859L);
        entityBuilder.property("id", 6).id(1, 8769662814383195529L)
                     .flags(1);
        entityBuilder.property("name", 9).id(2, 747066254445804534L);
        entityBuilder.property("tagName", 9).id(3, 6934285012604453490L);
        entityBuilder.property("money", 9).id(4, 8173467384158434047L);
        entityBuilder.property("imageSource", 5).id(5, 3265615660897707666L)
                     .flags(2);
        entityBuilder.property("point", 5).id(6, 6709758462680161321L)
                     .flags(2);
        entityBuilder
                .property("unlockState", 1)
                .id(7, 6532616174636305859L)
                .flags(2);
        entityBuilder.entityDone();
    }

    private static void buildEntityOverlayAdEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("OverlayAdEntity");
        // Entity id 4 and this uid equal the lastEntityId pair set in getModel, so the two must
        // stay in step.
        entityBuilder.id(4, 329152019087334026L).lastPropertyId(5, 7993495033929072361L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5061295221589255194L)
                     .flags(1);
        // time has id 2 both here and in OverlayAdEntity_, from which OverlayAdEntityCursor reads
        // it as __ID_time.
        entityBuilder.property("time", 6).id(2, 5700767586820166958L)
                     .flags(4);
        entityBuilder.property("date", 9).id(3, 6959643509657872182L);
        entityBuilder.property("maxInDay", 5).id(4, 5191241750542335850L)
                     .flags(4);
        entityBuilder.property("numberInDay", 5).id(5, 7993495033929072361L)
                     .flags(4);
        entityBuilder.entityDone();
    }

}
