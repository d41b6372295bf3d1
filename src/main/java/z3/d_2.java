/*
 * Keeps a registry of encoders keyed by class, split into two maps for two encoder kinds, plus a
 * fallback encoder and a boolean flag. Each time a value is written, all of these go into a new
 * z3.e_2. The constructor registers writers for String, Boolean and Date; a() and p() add more,
 * and j() hands this object to a configurator so it can register its own. i() returns an a_2 whose
 * a() writes to a Writer and whose b() collects that output into a String.
 */
package z3;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import x3.a_2;
import x3.f_2;
import x3.g_2;

public final class d_2
implements y3.b_2 {

    /**
     * Default fallback kept in c; it throws x3.b_2 naming the value's canonical class name.
     */
    private static final x3.d_2 e = (o, encoder) -> {
        d_2.lambda$made$1(o, (x3.e_2) encoder);
    };
    private static final f_2 f = (o, writer) -> {
        d_2.lambda$made$2((String) o, (g_2) writer);
    };
    private static final f_2 g = (o, writer) -> {
        d_2.lambda$made$0((Boolean) o, (g_2) writer);
    };
    /**
     * One shared Date writer instance, registered in the constructor.
     */
    private static final b_2 h = new b_2();
    private final Map a = new HashMap();
    private final Map b = new HashMap();
    private x3.d_2 c = e;

    /**
     * Given unchanged to every e_2 built through i(); k() sets it.
     */
    private boolean d = false;

    public d_2() {
        p(String.class, f);
        p(Boolean.class, g);
        p(Date.class, h);
    }


        public static  void lambda$made$0(Boolean value, g_2 writer) throws IOException {
            n(value, writer);
        }

        public static  void lambda$made$1(Object obj, x3.e_2 encoder) {
            l(obj, encoder);
        }

        public static  void lambda$made$2(String str, g_2 writer) throws IOException {
            m(str, writer);
        }

    private static void l(Object obj, x3.e_2 encoder) {
        throw new x3.b_2("Couldn't find encoder for type "
                + obj.getClass().getCanonicalName());
    }


    private static void m(String obj, g_2 writer) throws IOException {
        writer.e(obj);
    }

    private static void n(Boolean obj, g_2 writer) throws IOException {
        writer.f(obj);
    }

    /**
     * Each a() call builds a fresh e_2 from the maps, fallback and flag as they are at that
     * moment, then calls k with false followed by t.
     */
    public a_2 i() {

        return new a_2() {
            @Override
            public void a(Object object, Writer writer) throws IOException {
                final e_2 objectWriter = new e_2(
                        writer, d_2.this.a, d_2.this.b, d_2.this.c, d_2.this.d);
                objectWriter.k(object, false);
                objectWriter.t();
            }

            @Override
            public String b(Object o) {
                StringWriter writer = new StringWriter();
                try {
                    a(o, writer);
                } catch (IOException e) {
                }
                return writer.toString();
            }
        };
    }


    public d_2 j(y3.a_2 configurator) {
        configurator.a(this);
        return this;
    }


    public d_2 k(boolean value) {
        this.d = value;
        return this;
    }


    @Override
    public d_2 a(Class clazz, x3.d_2   encoder) {
        // Keeps each class in at most one of the two maps: registering here drops its entry in b
        // and p does the reverse, so the latest registration wins.
        a.put(clazz, encoder);
        b.remove(clazz);
        return this;
    }


    public d_2 p(Class clazz, f_2   encoder) {
        b.put(clazz, encoder);
        a.remove(clazz);
        return this;
    }

    private static final class b_2  implements f_2 {
        /**
         * The pattern's Z is a literal and the zone is set to UTC below, so every Date is written
         * in UTC with milliseconds, whatever the device's zone.
         */
        private static final DateFormat a = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        static {
            a.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void a(Object value, Object writer) throws IOException {
            b((Date) value, (g_2) writer);
        }

        public void b(Date date, g_2 valueWriter) throws IOException {
            valueWriter.e(a.format(date));
        }
    }
}
