// Part of the app's server stand-in: a plain placeholder cover for each image path, one solid
// colour picked from the path.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Placeholder {

    private static final int WIDTH = 36;
    private static final int HEIGHT = 54;

    /** A solid-colour PNG for the path. */
    static byte[] png(String path) {
        int rgb = 0x404040 | (path.hashCode() & 0x7f7f7f);
        byte[] rows = new byte[HEIGHT * (1 + WIDTH * 3)];
        for (int y = 0; y < HEIGHT; y++) {
            int row = y * (1 + WIDTH * 3);
            for (int x = 0; x < WIDTH; x++) {
                rows[row + 1 + x * 3] = (byte) (rgb >> 16);
                rows[row + 2 + x * 3] = (byte) (rgb >> 8);
                rows[row + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(rows);
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        while (!deflater.finished()) {
            packed.write(chunk, 0, deflater.deflate(chunk));
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(WIDTH);
            h.writeInt(HEIGHT);
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", packed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(body.length);
        byte[] name = type.getBytes("US-ASCII");
        d.write(name);
        d.write(body);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        d.writeInt((int) crc.getValue());
    }
}
