/*
 * Comparator whose ordering depends on the kind number passed to its constructor, with each kind
 * expecting its own element type. Kind 0 compares byte arrays, kinds 1, 3 and any other number
 * compare Files, and kind 2 compares listener nodes by key. Passing elements of another type fails
 * with ClassCastException at the cast.
 */
package app.util2;

import java.io.File;
import java.util.Comparator;

import backup.CancelListener;
import backup.ListenerNode;
import storage.FileNames;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            // Shorter arrays sort first; equal-length arrays compare signed bytes left to right,
            // so {1, 2} against {1, 5} returns -3, and {-1} sorts before {0}.
            case 0:
                byte[] bArr = (byte[]) obj;
                byte[] bArr2 = (byte[]) obj2;
                if (bArr.length == bArr2.length) {
                    for (int i = 0; i < bArr.length; i++) {
                        byte b = bArr[i];
                        byte b2 = bArr2[i];
                        if (b != b2) {
                            return b - b2;
                        }
                    }
                    return 0;
                }
                return bArr.length - bArr2.length;
            // The arguments are swapped in the call, so files sort newest first.
            case 1:
                File file = (File) obj;
                return Long.compare(((File) obj2).lastModified(), file.lastModified());
            // Both nodes must actually be CancelListener instances with non-null keys.
            case 2:
                ListenerNode left = (ListenerNode) obj;
                ListenerNode right = (ListenerNode) obj2;
                return ((CancelListener) left).key.compareTo(((CancelListener) right).key);
            // Only the first FileNames.prefixLength characters of each name are compared. A name
            // shorter than that makes substring throw, and names with equal prefixes compare as
            // equal.
            case 3:
                File file2 = (File) obj;
                File file3 = (File) obj2;
                String name = file2.getName();
                int i2 = FileNames.prefixLength;
                return name.substring(0, i2).compareTo(file3.getName().substring(0, i2));
            // Names compare in reverse order, so "b.txt" sorts before "a.txt".
            default:
                File file4 = (File) obj;
                return ((File) obj2).getName().compareTo(file4.getName());
        }
    }
}
