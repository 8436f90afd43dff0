/*
 * Checks by reflection that each public field of DimenResourceIds holds the same id as the R.dimen
 * field of that name, and that the app's resources name that id back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.cyvetix.photocollage.collagemaker.photogrid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DimenResourceIdsTest {
    @Test
    public void everyIdNamesThatDimenInTheApp() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Field[] fields = DimenResourceIds.class.getFields();
        // The fixed count fails if a field is added or removed without updating this test.
        assertEquals(344, fields.length);
        for (Field field : fields) {
            int id = field.getInt(null);
            assertEquals(field.getName(), R.dimen.class.getField(field.getName()).getInt(null), id);
            assertEquals(field.getName(), res.getResourceEntryName(id));
        }
    }
}
