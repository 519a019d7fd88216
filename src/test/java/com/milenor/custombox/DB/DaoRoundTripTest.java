/*
 * Stores one entity through each greenDAO DAO and reads it back, comparing every non-static field.
 * openDatabase runs before each test, giving a new in-memory database and a session without an
 * identity scope. Each test passes one DAO and an empty entity to roundTrip, which fills the
 * fields by reflection, inserts, and reloads through a second scope-less session on the same
 * DaoMaster. The comparison therefore uses values read from SQLite, not the object that was
 * inserted.
 */
package com.milenor.custombox.DB;

import static org.junit.Assert.assertEquals;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Each DAO stores an entity whose every field holds its own value and reads it back whole from
 * SQLite, so a column bound or read at the wrong index shows up as a field mismatch.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoRoundTripTest {
    /**
     * Kept so roundTrip can open a second session on the same database.
     */
    private DaoMaster master;
    private DaoSession session;

    @Before
    public void openDatabase() {
        master = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null).getWritableDb());
        // IdentityScopeType.None keeps a session from handing back the very object it inserted.
        session = master.newSession(IdentityScopeType.None);
    }

    @Test
    public void cat() throws Exception {
        roundTrip(session.getCatDao(), new Cat());
    }

    @Test
    public void catIUD() throws Exception {
        roundTrip(session.getCatIUDDao(), new CatIUD());
    }

    @Test
    public void chan() throws Exception {
        roundTrip(session.getChanDao(), new Chan());
    }

    @Test
    public void chanSUB() throws Exception {
        roundTrip(session.getChanSUBDao(), new ChanSUB());
    }

    @Test
    public void channel() throws Exception {
        roundTrip(session.getChannelDao(), new Channel());
    }

    @Test
    public void epgChannelInfo() throws Exception {
        roundTrip(session.getEpgChannelInfoDao(), new EpgChannelInfo());
    }

    @Test
    public void epgProgrammeInfo() throws Exception {
        roundTrip(session.getEpgProgrammeInfoDao(), new EpgProgrammeInfo());
    }

    @Test
    public void packages() throws Exception {
        roundTrip(session.getPackageDao(), new Package());
    }

    @Test
    public void packageFilm() throws Exception {
        roundTrip(session.getPackageFilmDao(), new PackageFilm());
    }

    @Test
    public void packageSeries() throws Exception {
        roundTrip(session.getPackageSeriesDao(), new PackageSeries());
    }

    @Test
    public void vodChanIUD() throws Exception {
        roundTrip(session.getVodChanIUDDao(), new VodChanIUD());
    }

    @Test
    public void vodChannel() throws Exception {
        roundTrip(session.getVodChannelDao(), new VodChannel());
    }

    @Test
    public void appEntry() throws Exception {
        roundTrip(session.getAppEntryDao(), new AppEntry());
    }

    /** Fills every field with a value of its own, stores it, reads it in a new session and compares. */
    private <T> void roundTrip(AbstractDao<T, ?> dao, T entity) throws Exception {
        List<Field> fields = fieldsOf(entity.getClass());
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            Class<?> type = field.getType();
            // Values follow the field's position, so no two fields of one type share a value: the
            // field at index 3 gets its name plus -3 if a String, 1003L if a Long, or 103 if an
            // Integer. Any other type gets true at even indexes and false at odd ones, so
            // neighbouring boolean fields differ.
            Object value = type == String.class ? field.getName() + "-" + i
                    : type == Long.class ? 1000L + i
                    : type == Integer.class ? (Object) (100 + i)
                    : (Object) (i % 2 == 0);
            // No field is made accessible, so set and get depend on the fields being reachable
            // from this package.
            field.set(entity, value);
        }
        // The key field is filled like every other, so the stored row carries that value and the
        // comparison covers it.
        dao.insert(entity);

        DaoSession reader = master.newSession(IdentityScopeType.None);
        @SuppressWarnings("unchecked")
        List<T> stored = (List<T>) reader.getDao(entity.getClass()).loadAll();
        // Exactly one row is expected because each test starts on a new database.
        assertEquals(1, stored.size());
        for (Field field : fields) {
            // The field name is the failure message, so a mismatch names the field that was bound
            // or read wrongly.
            assertEquals(field.getName(), field.get(entity), field.get(stored.get(0)));
        }
    }

    /**
     * Only fields declared on the class itself are listed, and static ones are dropped.
     */
    private static List<Field> fieldsOf(Class<?> type) {
        List<Field> fields = new java.util.ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }
}
