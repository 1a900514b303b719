/*
 * Stand-in for the "fleet" REST server, which cannot be had here: a small working replacement that serves
 * fleet.components, fleet.exposure, fleet.policy and fleet.vector with the verbs and paths of Jersey.JerseyClient,
 * holds its rows in memory, and starts from the seed data in stubs/src/main/resources/seed.
 */
package stubs;

import com.sun.jersey.api.container.httpserver.HttpServerFactory;
import com.sun.jersey.api.core.DefaultResourceConfig;
import com.sun.net.httpserver.HttpServer;
import demo.Components;
import demo.Exposure;
import demo.Policy;
import demo.Vector;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Predicate;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.GenericEntity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

@Path("/")
public class FleetServer {

    static final Class<?>[] ENTITIES = {Components.class, Exposure.class, Policy.class, Vector.class};
    static final Map<Class<?>, TreeMap<Integer, Object>> STORE = new LinkedHashMap<>();

    /** Starts the server at the URL given (default the module layer's jersey_url) and loads the seed data. */
    public static HttpServer start(String url) throws IOException {
        STORE.clear();
        for (Class<?> cls : ENTITIES) {
            STORE.put(cls, new TreeMap<>());
            String file = "/seed/" + cls.getSimpleName().toLowerCase() + ".csv";
            if (FleetServer.class.getResource(file) != null) {
                for (Object row : readCsv(cls, file)) {
                    STORE.get(cls).put(number(row), row);
                }
            }
        }
        return HttpServerFactory.create(url.endsWith("/") ? url : url + "/", new DefaultResourceConfig(FleetServer.class));
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? args[0] : "http://localhost:8089/fleet");
        server.start();
        System.out.println("Fleet server stand-in listening at " + server.getAddress());
    }

    // ---- verbs of Jersey.JerseyClient ----

    @GET
    @Path("fleet.{entity}/{client}/{qry}")
    @Produces(MediaType.APPLICATION_XML)
    public Response query(@PathParam("entity") String entity, @PathParam("client") String client, @PathParam("qry") String qry) {
        Class<?> cls = entityClass(entity);
        List<?> rows = cls == Vector.class ? cells(vectorQuery(qry)) : query(cls, qry);
        return Response.ok(new GenericEntity<Object>(rows, new ListType(cls))).build();
    }

    /** find by number, a message (clearCache, processFleetDetails ...), or remove of the entity sent. */
    @POST
    @Path("fleet.{entity}/{client}/{what}")
    @Consumes(MediaType.APPLICATION_XML)
    @Produces(MediaType.APPLICATION_XML)
    public Response post(@PathParam("entity") String entity, @PathParam("client") String client, @PathParam("what") String what, byte[] body)
            throws JAXBException {
        Class<?> cls = entityClass(entity);
        if (body != null && body.length > 0 && what.equals(client)) {
            synchronized (STORE) {
                STORE.get(cls).remove(number(read(cls, body)));
            }
            return Response.noContent().build();
        }
        if (!what.matches("-?\\d+")) {
            System.out.println("Message accepted: " + what);
            return Response.noContent().build();
        }
        synchronized (STORE) {
            Object found = STORE.get(cls).get(Integer.valueOf(what));
            try {
                return Response.ok(found != null ? found : cls.getDeclaredConstructor().newInstance()).build();
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    @POST
    @Path("fleet.{entity}/{client}")
    @Consumes(MediaType.APPLICATION_XML)
    public Response persist(@PathParam("entity") String entity, byte[] body) throws JAXBException {
        Class<?> cls = entityClass(entity);
        Object row = read(cls, body);
        synchronized (STORE) {
            TreeMap<Integer, Object> rows = STORE.get(cls);
            Integer number = rows.isEmpty() ? 1 : rows.lastKey() + 1;
            set(row, "Number", number);
            rows.put(number, row);
        }
        return Response.noContent().build();
    }

    @PUT
    @Path("fleet.{entity}/{client}")
    @Consumes(MediaType.APPLICATION_XML)
    public Response merge(@PathParam("entity") String entity, byte[] body) throws JAXBException {
        Class<?> cls = entityClass(entity);
        Object row = read(cls, body);
        synchronized (STORE) {
            if (number(row) != null) {
                STORE.get(cls).put(number(row), row);
            }
        }
        return Response.noContent().build();
    }

    @DELETE
    @Path("fleet.{entity}/{client}/{number}")
    public Response remove(@PathParam("entity") String entity, @PathParam("number") Integer number) {
        synchronized (STORE) {
            STORE.get(entityClass(entity)).remove(number);
        }
        return Response.noContent().build();
    }

    // ---- named queries: Name::param::type::value ... ----

    static Map<String, String> params(String qry) {
        String[] parts = qry.split("::", -1);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("", parts[0]);
        for (int i = 1; i + 2 < parts.length; i += 3) {
            params.put(parts[i], parts[i + 2]);
        }
        return params;
    }

    static List<Object> query(Class<?> cls, String qry) {
        Map<String, String> p = params(qry);
        String name = p.get("");
        Predicate<Object> match = row -> equal(row, "Client", p.get("client"));
        if (cls == Components.class) {
            match = match.and(row -> !p.containsKey("version") || equal(row, "Version", p.get("version")))
                    .and(row -> !p.containsKey("series") || equal(row, "Series", p.get("series")))
                    .and(row -> !p.containsKey("name") || equal(row, "Named", p.get("name")))
                    .and(row -> !p.containsKey("province") || anyOrEqual(row, "Province", p.get("province")))
                    .and(row -> !p.containsKey("vehicle") || anyOrEqual(row, "Vehicle", p.get("vehicle")));
            if (name.endsWith(".name") || name.equals("Components.series.province.vehicle")) {
                match = match.and(row -> isEmpty(((Components) row).getCoverage()));
            } else if (name.endsWith(".notdisplay")) {
                match = match.and(row -> !isEmpty(((Components) row).getCoverage()));
            }
        } else {
            match = match.and(row -> !p.containsKey("polnum") || equal(row, "Polnum", p.get("polnum")))
                    .and(row -> !p.containsKey("version") || equal(row, "Version", p.get("version")))
                    .and(row -> !p.containsKey("record") || equal(row, "Recordnumber", p.get("record")));
        }
        List<Object> out = new ArrayList<>();
        synchronized (STORE) {
            for (Object row : STORE.get(cls).values()) {
                if (match.test(row)) {
                    out.add(row);
                }
            }
        }
        if (name.equals("Components.series.province.vehicle")) { // one row per component: its first display row
            Map<String, Object> first = new LinkedHashMap<>();
            out.sort((a, b) -> ((Components) a).getCode().compareTo(((Components) b).getCode()));
            for (Object row : out) {
                first.putIfAbsent(((Components) row).getNamed(), row);
            }
            out = new ArrayList<>(first.values());
            out.sort((a, b) -> ((Components) a).getNumber().compareTo(((Components) b).getNumber()));
        }
        return out;
    }

    /** The tabular queries read by Jersey.getList: a list of rows, each a list of values. */
    static List<List<Object>> vectorQuery(String qry) {
        Map<String, String> p = params(qry);
        String name = p.get("");
        List<List<Object>> table = new ArrayList<>();
        if (name.equals("Components.groupclient")) {
            distinct(table, query(Components.class, "Components"), "Client");
        } else if (name.equals("Components.groupname") || name.equals("Components.groupname2")) {
            String q = "Components.series.province.vehicle::client::i::" + p.get("client") + "::version::i::" + p.get("version")
                    + (name.endsWith("2") ? "::series::i::1" : "");
            distinct(table, query(Components.class, q), "Named");
        } else if (name.equals("Components.locka")) {
            for (Object row : query(Components.class, "Components::client::i::" + p.get("client") + "::name::s::Users")) {
                table.add(List.of(((Components) row).getDisplay(), ((Components) row).getCode()));
            }
        } else if (name.equals("Policy.trailerdiscount")) {
            Map<List<Object>, Double> sums = new LinkedHashMap<>();
            for (Object row : query(Policy.class, "Policy.polnum::client::i::" + p.get("client") + "::polnum::i::" + p.get("polnum"))) {
                Policy pol = (Policy) row;
                if (pol.getTr() != null) {
                    List<Object> key = List.of(pol.getVehicle(), pol.getProvince(), pol.getTr().longValue());
                    sums.merge(key, pol.getUnits() == null ? 0d : pol.getUnits().doubleValue(), Double::sum);
                }
            }
            sums.forEach((key, units) -> table.add(List.of(units, key.get(0), key.get(1), key.get(2))));
        }
        return table;
    }

    static void distinct(List<List<Object>> table, List<Object> rows, String property) {
        List<Object> seen = new ArrayList<>();
        for (Object row : rows) {
            Object value = get(row, property);
            if (value != null && !seen.contains(value)) {
                seen.add(value);
                table.add(List.of(value));
            }
        }
    }

    static List<Vector> cells(List<List<Object>> table) {
        List<Vector> cells = new ArrayList<>();
        for (int r = 0; r < table.size(); r++) {
            for (int c = 0; c < table.get(r).size(); c++) {
                Object value = table.get(r).get(c);
                Vector cell = new Vector();
                cell.setNumber(cells.size() + 1);
                cell.setRow(r);
                cell.setCol(c);
                cell.setTyped(value == null ? "String" : value.getClass().getSimpleName());
                cell.setVal(value instanceof Date ? String.valueOf(((Date) value).getTime()) : String.valueOf(value));
                cell.setFlag(value == null ? 1 : 0);
                cells.add(cell);
            }
        }
        return cells;
    }

    // ---- rows ----

    static Class<?> entityClass(String entity) {
        for (Class<?> cls : ENTITIES) {
            if (cls.getSimpleName().equalsIgnoreCase(entity)) {
                return cls;
            }
        }
        throw new IllegalArgumentException("No entity " + entity);
    }

    static Object read(Class<?> cls, byte[] body) throws JAXBException {
        return JAXBContext.newInstance(cls).createUnmarshaller().unmarshal(new ByteArrayInputStream(body));
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static boolean equal(Object row, String property, String value) {
        return value == null || Objects.equals(String.valueOf(get(row, property)), value);
    }

    /** rows at province or vehicle 0 hold for every province or vehicle */
    static boolean anyOrEqual(Object row, String property, String value) {
        return Integer.valueOf(0).equals(get(row, property)) || equal(row, property, value);
    }

    static Integer number(Object row) {
        return (Integer) get(row, "Number");
    }

    static Object get(Object row, String property) {
        try {
            return row.getClass().getMethod("get" + property).invoke(row);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalArgumentException(property, ex);
        }
    }

    static void set(Object row, String property, Object value) {
        for (Method m : row.getClass().getMethods()) {
            if (m.getName().equalsIgnoreCase("set" + property) && m.getParameterCount() == 1) {
                try {
                    m.invoke(row, convert(m.getParameterTypes()[0], value));
                    return;
                } catch (ReflectiveOperationException | ParseException ex) {
                    throw new IllegalArgumentException(property + "=" + value, ex);
                }
            }
        }
        throw new IllegalArgumentException("No property " + property + " in " + row.getClass().getSimpleName());
    }

    static Object convert(Class<?> type, Object value) throws ParseException {
        if (!(value instanceof String)) {
            return value;
        }
        String s = (String) value;
        if (type == String.class) {
            return s;
        } else if (s.isEmpty()) {
            return null;
        } else if (type == Integer.class) {
            return Integer.valueOf(s);
        } else if (type == Float.class) {
            return Float.valueOf(s);
        } else if (type == Double.class) {
            return Double.valueOf(s);
        } else if (type == Date.class) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
        }
        return s;
    }

    /** A seed file: a header line of property names, then one row per line; '#' lines are comments. */
    static List<Object> readCsv(Class<?> cls, String file) throws IOException {
        List<Object> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(FleetServer.class.getResourceAsStream(file), StandardCharsets.UTF_8))) {
            String[] header = null;
            for (String line; (line = in.readLine()) != null;) {
                if (line.isBlank() || line.startsWith("#")) {
                    continue;
                }
                String[] values = line.split(",", -1);
                if (header == null) {
                    header = values;
                    continue;
                }
                try {
                    Object row = cls.getDeclaredConstructor().newInstance();
                    for (int i = 0; i < header.length; i++) {
                        set(row, header[i].trim(), i < values.length ? values[i].trim() : "");
                    }
                    rows.add(row);
                } catch (ReflectiveOperationException ex) {
                    throw new IOException(ex);
                }
            }
        }
        return rows;
    }

    static class ListType implements ParameterizedType {

        private final Class<?> cls;

        ListType(Class<?> cls) {
            this.cls = cls;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{cls};
        }

        @Override
        public Type getRawType() {
            return List.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }
}
