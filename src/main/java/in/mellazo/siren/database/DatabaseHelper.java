/*
 * Creates the SQLite database that holds Reminder rows and gives out the DAO through which the
 * rest of the app reads and writes them. The table is created once, when the database file is
 * first made. While the version stays at 1, Android does not call onUpgrade.
 */
package in.mellazo.siren.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import in.mellazo.siren.R;
import in.mellazo.siren.database.model.Reminder;

import java.sql.SQLException;

/**
 * Opens the reminders database, with the table config that DatabaseConfigUtil writes to
 * res/raw/ormlite_config.txt.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "reminders.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        // The last argument points ORMLite at the prebuilt table config, so it can skip reading
        // the Reminder annotations at runtime.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Reminder.class);
        } catch (SQLException e) {
            // onCreate cannot throw SQLException, so a failed create is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Only version 1 exists, so there is nothing to upgrade yet.
    }

    public Dao<Reminder, Integer> getReminderDao() throws SQLException {
        return getDao(Reminder.class);
    }
}
