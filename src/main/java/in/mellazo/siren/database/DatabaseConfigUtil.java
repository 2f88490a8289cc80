/*
 * A standalone main that has ORMLite's config utility write the table configuration for the listed
 * entity classes into ormlite_config.txt.
 */
package in.mellazo.siren.database;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import in.mellazo.siren.database.model.Reminder;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

    /**
     * Each class listed here gets an entry in the generated file.
     */
    private static final Class<?>[] classes = new Class[]{
            Reminder.class
    };

    public static void main(String[] args) throws Exception {
        writeConfigFile("ormlite_config.txt", classes);
    }
}
