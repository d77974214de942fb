package worker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Stores the current level.
 */
public class RecordStorage {

    /**
     * Returns the saved 1-based level. It returns 1 on first run or on any error.
     */
    public int readLevel() {
        int ret = 1;
        RecordStore rs = null;
        try {
            // Open the current list.
            rs = RecordStore.openRecordStore("hotjava_data", true);
            // If it is new, start it with default values.
            if (rs.getNumRecords() == 0) {
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                DataOutputStream out =
                        new DataOutputStream(bout);
                try {
                    // First run seeds the store with level 1.
                    out.writeInt(1);
                } catch (IOException ioe) {
                }
                byte[] b = bout.toByteArray();
                // Add a record with default values.
                rs.addRecord(b, 0, b.length);
            } // otherwise, read from current storage
            else {
                byte[] data = rs.getRecord(1);
                if (data != null) {
                    ByteArrayInputStream bin = new
                            ByteArrayInputStream(data);
                    DataInputStream in = new DataInputStream(bin);
                    ret = in.readInt();
                }
            }
        } catch (Exception re) {
        } finally {
            close(rs);
        }
        return (ret);
    }

    /**
     * Stores l + 1 because callers pass a 0-based index. Example: saveLevel(2) stores 3, and
     * readLevel then returns 3.
     */
    public void saveLevel(int l) {
        RecordStore rs = null;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        try {
            l++;
            out.writeInt(l);
        } catch (IOException ioe) {
        }
        byte[] b = bout.toByteArray();
        try {
            rs = RecordStore.openRecordStore("hotjava_data", true);
            // setRecord needs record 1 to exist. GameCanvas calls readLevel in its constructor,
            // which creates that record, before any save. Errors are dropped.
            rs.setRecord(1, b, 0, b.length);
        } catch (RecordStoreException e) {
        } finally {
            close(rs);
        }
    }

    /**
     * Closes a store that was opened. Each open needs its own close before the store is released.
     */
    private void close(RecordStore rs) {
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (RecordStoreException e) {
            }
        }
    }
}
