package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for a charging pole that is run over Bluetooth LE. It advertises under its name,
 * serves a GATT service (0000fff0) with a notify characteristic
 * (0000fff1, pole to phone) and a write characteristic (0000fff2, phone to pole), and answers each
 * "HD" command frame written to it with a reply frame built from its own state: its 8-character
 * id, the charge records it keeps (number 1 the oldest), whether it charges and for which user and
 * order, and the start time of the session. Its clock starts at the host's time and moves only
 * when a run lets time pass ({@link #runFor}), so the energy of a charge is exact; while charging
 * it delivers {@link #WATTS}.
 * <p>
 * It answers through Robolectric's Bluetooth shadows: its advertisements go to the LE scan
 * callbacks that ShadowBluetoothAdapter holds; a GATT client the phone opens to its address gets
 * the pole's service, its connection and its write completions from ShadowBluetoothGatt, and the
 * replies come back as notifications on that client's callback, in pieces of the negotiated MTU.
 */
public final class Pole {

    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Power delivered while charging. */
    public static final int WATTS = 7000;

    private static final int RECORD = 40;

    private final String id;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final List<byte[]> records = new ArrayList<>();
    private boolean plugged = true;
    private boolean charging;
    private long uid, orderId, startTime;
    private int serial;
    private long clock = System.currentTimeMillis() / 1000;
    private volatile boolean advertising = true;

    private Pole(Context context, String name, String address, String id) {
        this.id = id;
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(this::accept);
        Thread t = new Thread(this::advertise, "pole-" + id);
        t.setDaemon(true);
        t.start();
    }

    /** A pole in range of the phone, with no records, idle, its gun plugged into the car. */
    public static Pole inRange(Context context, String name, String address, String id) {
        return new Pole(context, name, address, id);
    }

    /** Out of range: no more advertisements. */
    public void off() {
        advertising = false;
    }

    /** The car's gun is (not) plugged in: a start is refused with 7 when not. */
    public synchronized void setPlugged(boolean plugged) {
        this.plugged = plugged;
    }

    /** A record the pole keeps from an earlier charge (times in seconds). */
    public synchronized void keepRecord(long uid, long orderId, int wh, long start, long stop) {
        records.add(record(++serial, uid, orderId, wh, start, stop));
    }

    /** Lets time pass on the pole (a charge goes on meanwhile). */
    public synchronized void runFor(long seconds) {
        clock += seconds;
    }

    public synchronized boolean isCharging() {
        return charging;
    }

    /** Start of the current or last session, seconds. */
    public synchronized long startTime() {
        return startTime;
    }

    public synchronized int recordCount() {
        return records.size();
    }

    private long now() {
        return clock;
    }

    // ------------------------------------------------------------------ radio

    private void advertise() {
        // Flags, then the complete local name.
        byte[] name = device.getName().getBytes(StandardCharsets.US_ASCII);
        byte[] scanRecord = new byte[5 + name.length];
        scanRecord[0] = 2;
        scanRecord[1] = 0x01;
        scanRecord[2] = 0x06;
        scanRecord[3] = (byte) (name.length + 1);
        scanRecord[4] = 0x09;
        System.arraycopy(name, 0, scanRecord, 5, name.length);
        ShadowBluetoothAdapter shadow = Shadow.extract(adapter);
        while (advertising) {
            List<BluetoothAdapter.LeScanCallback> scanners;
            try {
                scanners = new ArrayList<>(shadow.getLeScanCallbacks());
            } catch (RuntimeException e) {
                scanners = new ArrayList<>();   // changed while copied: next round
            }
            for (BluetoothAdapter.LeScanCallback c : scanners) {
                c.onLeScan(device, -60, scanRecord);
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** A GATT client of the phone reaches the pole: serve it, then report it connected. */
    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCC,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notify);
        service.addCharacteristic(write);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        shadow.setGattCallback(new Link(gatt, shadow.getGattCallback(), notify));
        shadow.notifyConnection(device.getAddress());
    }

    /**
     * One connection: passes the stack's callbacks on to the phone's callback and sees on the way
     * what the phone writes (the CCC descriptor, command bytes) and the MTU it settled.
     */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGatt gatt;
        private final BluetoothGattCallback phone;
        private final BluetoothGattCharacteristic notify;
        private boolean notifying;
        private int mtu = 23;
        private byte[] received = new byte[0];

        Link(BluetoothGatt gatt, BluetoothGattCallback phone, BluetoothGattCharacteristic notify) {
            this.gatt = gatt;
            this.phone = phone;
            this.notify = notify;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            phone.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                this.mtu = mtu;
            }
            phone.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            phone.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (CCC.equals(d.getUuid())) {
                notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            phone.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue();
            phone.onCharacteristicWrite(g, c, status);
            if (WRITE.equals(c.getUuid()) && value != null) {
                receive(value);
            }
        }

        /** Joins the written pieces and answers every whole frame. */
        private void receive(byte[] piece) {
            byte[] all = Arrays.copyOf(received, received.length + piece.length);
            System.arraycopy(piece, 0, all, received.length, piece.length);
            int start = 0;
            while (true) {
                while (start < all.length - 1 && !(all[start] == 0x48 && all[start + 1] == 0x44)) {
                    start++;
                }
                if (all.length - start < 6) {
                    break;
                }
                int total = u16(all, start + 4) + 7;
                if (all.length - start < total) {
                    break;
                }
                byte[] reply = answer(Arrays.copyOfRange(all, start, start + total));
                if (reply != null && notifying) {
                    for (int i = 0; i < reply.length; i += mtu - 3) {
                        byte[] chunk = Arrays.copyOfRange(reply, i, Math.min(reply.length, i + mtu - 3));
                        notify.setValue(chunk);
                        phone.onCharacteristicChanged(gatt, notify, chunk);
                    }
                }
                start += total;
            }
            received = Arrays.copyOfRange(all, Math.min(start, all.length), all.length);
        }
    }

    // ------------------------------------------------------------------ protocol

    /** The reply to one command frame, or null for a frame the pole does not take. */
    private synchronized byte[] answer(byte[] f) {
        int n = f.length - 11;
        if (n < 17 || f[f.length - 3] != 0x45 || f[f.length - 1] != 0x0A || f[f.length - 2] != bcc(f, f.length - 2)) {
            return null;
        }
        int cm = f[6] & 0xFF, pm = f[7] & 0xFF;
        byte[] echo = Arrays.copyOfRange(f, 8, 8 + 17);
        long who = le(f, 9, 8);
        if (cm == 0x01 && pm == 0x04) {                       // pole id
            return frame(cm, pm, echo, ascii(id));
        } else if (cm == 0x04 && pm == 0x03) {                // number of records
            byte[] p = new byte[72];
            put(p, 2, records.size(), 2);
            return frame(cm, pm, echo, p);
        } else if (cm == 0x04 && pm == 0x04 && n >= 19) {     // one record, 1 = oldest
            int k = (int) le(f, 8 + 17, 2);
            byte[] r = k >= 1 && k <= records.size() ? records.get(k - 1) : new byte[RECORD];
            return frame(cm, pm, echo, r);
        } else if (cm == 0x04 && pm == 0x02) {                // charge parameters
            byte[] p = new byte[28];
            put(p, 0, now(), 4);
            p[11] = (byte) (charging ? 1 : 0);
            if (charging) {
                put(p, 18, WATTS, 2);
                put(p, 20, energy(), 2);
                put(p, 22, startTime, 4);
                p[26] = 1;
            }
            return frame(cm, pm, echo, p);
        } else if (cm == 0x02 && pm == 0x01 && n >= 33) {     // start
            int state;
            if (charging) {
                state = who == uid ? 6 : 8;
            } else if (!plugged) {
                state = 7;
            } else {
                state = 1;
                charging = true;
                uid = who;
                orderId = le(f, 8 + 17, 8);
                startTime = now();
            }
            return frame(cm, pm, echo, new byte[]{(byte) state});
        } else if (cm == 0x02 && pm == 0x02) {                // stop
            byte[] p = new byte[1 + RECORD];
            if (!charging) {
                p[0] = 5;
            } else if (who != uid) {
                p[0] = 4;
            } else {
                byte[] r = record(++serial, uid, orderId, energy(), startTime, now());
                records.add(r);
                charging = false;
                p[0] = 1;
                System.arraycopy(r, 0, p, 1, RECORD);
            }
            return frame(cm, pm, echo, p);
        }
        return null;
    }

    /** Energy of the running session, Wh. */
    private int energy() {
        return (int) (WATTS * Math.max(0, now() - startTime) / 3600);
    }

    private byte[] record(int no, long uid, long order, int wh, long start, long stop) {
        byte[] r = new byte[RECORD];
        put(r, 0, no, 4);
        put(r, 4, uid, 8);
        put(r, 12, order, 8);
        System.arraycopy(ascii(id), 0, r, 20, 8);
        put(r, 28, wh, 4);
        put(r, 32, start, 4);
        put(r, 36, stop, 4);
        return r;
    }

    /** STX "HD", version "30", LEN (data + 4), CM, PM, data, EXT "E", BCC, END. */
    private static byte[] frame(int cm, int pm, byte[] echo, byte[] payload) {
        int n = echo.length + payload.length;
        byte[] f = new byte[n + 11];
        f[0] = 0x48;
        f[1] = 0x44;
        f[2] = 0x33;
        f[3] = 0x30;
        put(f, 4, n + 4, 2);
        f[6] = (byte) cm;
        f[7] = (byte) pm;
        System.arraycopy(echo, 0, f, 8, echo.length);
        System.arraycopy(payload, 0, f, 8 + echo.length, payload.length);
        f[8 + n] = 0x45;
        f[9 + n] = bcc(f, 9 + n);
        f[10 + n] = 0x0A;
        return f;
    }

    private static byte bcc(byte[] b, int end) {
        byte x = 0;
        for (int i = 0; i < end; i++) {
            x ^= b[i];
        }
        return x;
    }

    private static byte[] ascii(String s) {
        return Arrays.copyOf(s.getBytes(StandardCharsets.US_ASCII), 8);
    }

    private static void put(byte[] b, int at, long v, int size) {
        for (int i = 0; i < size; i++) {
            b[at + i] = (byte) (v >>> (8 * i));
        }
    }

    private static long le(byte[] b, int at, int size) {
        long v = 0;
        for (int i = size - 1; i >= 0; i--) {
            v = (v << 8) | (b[at + i] & 0xFF);
        }
        return v;
    }

    private static int u16(byte[] b, int at) {
        return (int) le(b, at, 2);
    }
}
