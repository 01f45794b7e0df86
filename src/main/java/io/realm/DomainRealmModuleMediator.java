/*
 * Routes generic operations for a fixed set of eleven model classes from app.places to a helper
 * class paired with each one, and maps those classes to and from string names. Most methods are
 * if/else chains over the same eleven classes in the same order, matched with equals. Each chain
 * ends in an exception built by a static method of the superclass n_2 for any class or name
 * outside the set. The string names differ from several class names, so n() and g() must be edited
 * together, and every chain must change when a model is added or removed.
 */
package io.realm;

import app.places.City;
import app.places.Atmosphere;
import app.places.Clouds;
import app.places.CurrentWeather;
import app.places.PhotoInfo;
import app.places.RealmLink;
import app.places.RealmPlace;
import app.places.RealmWiki;
import app.places.TimezoneInfo;
import app.places.WeatherCondition;
import app.places.Wind;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@io.realm.annotations.RealmModule
class DomainRealmModuleMediator extends io.realm.internal.n_2 {

    /**
     * This set is shared by every caller of k(); the unmodifiable wrapper makes add or remove
     * attempts throw UnsupportedOperationException instead of changing the set.
     */
    private static final Set<Class<? extends m2_2>> modelClasses;
    static {
        // The capacity of 11 matches the eleven add calls below; HashSet keeps no insertion order,
        // so iterating the set may not follow this listing.
        Set<Class<? extends m2_2>> modelClasseSet = new HashSet<Class<? extends m2_2>>(11);
        modelClasseSet.add(PhotoInfo.class);
        modelClasseSet.add(Wind.class);
        modelClasseSet.add(Atmosphere.class);
        modelClasseSet.add(WeatherCondition.class);
        modelClasseSet.add(Clouds.class);
        modelClasseSet.add(CurrentWeather.class);
        modelClasseSet.add(RealmPlace.class);
        modelClasseSet.add(TimezoneInfo.class);
        modelClasseSet.add(RealmLink.class);
        modelClasseSet.add(City.class);
        modelClasseSet.add(RealmWiki.class);
        modelClasses = Collections.unmodifiableSet(modelClasseSet);
    }

    @Override
    public Map<Class<? extends m2_2>, OsObjectSchemaInfo> h() {
        // A new map is built on every call rather than cached, with one entry per model class and
        // each value taken from the paired helper's h().
        final Map<Class<? extends m2_2>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends m2_2>, OsObjectSchemaInfo>(11);
        // The pairing used throughout the file is PhotoInfo with z3_2, Wind with l4_2, Atmosphere
        // with f4_2, WeatherCondition with h4_2, Clouds with x3_2, CurrentWeather with v3_2,
        // RealmPlace with b4_2, TimezoneInfo with t3_2, RealmLink with d4_2, City with r3_2 and
        // RealmWiki with j4_2.
        infoMap.put(PhotoInfo.class, z3_2.h());
        infoMap.put(Wind.class, l4_2.h());
        infoMap.put(Atmosphere.class, f4_2.h());
        infoMap.put(WeatherCondition.class, h4_2.h());
        infoMap.put(Clouds.class, x3_2.h());
        infoMap.put(CurrentWeather.class, v3_2.h());
        infoMap.put(RealmPlace.class, b4_2.h());
        infoMap.put(TimezoneInfo.class, t3_2.h());
        infoMap.put(RealmLink.class, d4_2.h());
        infoMap.put(City.class, r3_2.h());
        infoMap.put(RealmWiki.class, j4_2.h());
        return infoMap;
    }

    @Override
    public io.realm.internal.c_2 d(Class<? extends m2_2> clazz, OsSchemaInfo schemaInfo) {
        // clazz is passed to the superclass's a() before any matching; the chain uses equals, so a
        // subclass of a model class matches no branch and reaches the throw below.
        io.realm.internal.n_2.a(clazz);

        if (clazz.equals(PhotoInfo.class)) {
            return z3_2.e(schemaInfo);
        } else if (clazz.equals(Wind.class)) {
            return l4_2.e(schemaInfo);
        } else if (clazz.equals(Atmosphere.class)) {
            return f4_2.e(schemaInfo);
        } else if (clazz.equals(WeatherCondition.class)) {
            return h4_2.e(schemaInfo);
        } else if (clazz.equals(Clouds.class)) {
            return x3_2.e(schemaInfo);
        } else if (clazz.equals(CurrentWeather.class)) {
            return v3_2.e(schemaInfo);
        } else if (clazz.equals(RealmPlace.class)) {
            return b4_2.e(schemaInfo);
        } else if (clazz.equals(TimezoneInfo.class)) {
            return t3_2.e(schemaInfo);
        } else if (clazz.equals(RealmLink.class)) {
            return d4_2.e(schemaInfo);
        } else if (clazz.equals(City.class)) {
            return r3_2.e(schemaInfo);
        } else if (clazz.equals(RealmWiki.class)) {
            return j4_2.e(schemaInfo);
        } else {
            // The superclass builds the exception and this method throws it, so an unknown class
            // never yields a null result.
            throw io.realm.internal.n_2.i(clazz);
        }
    }

    @Override
    public <E extends m2_2> E e(E realmObject, int maxDepth, Map<m2_2, io.realm.internal.m_2.a_2<m2_2>> cache) {
        // Unlike c() and q(), there is no instanceof test here: the class is always taken one
        // level above the runtime type of realmObject, so an object whose direct superclass is not
        // one of the eleven models ends in the throw.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(PhotoInfo.class)) {
            // Each helper's f() gets the object, a starting depth of 0, and maxDepth and cache
            // passed through unchanged.
            return clazz.cast(z3_2.f((PhotoInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Wind.class)) {
            return clazz.cast(l4_2.f((Wind) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Atmosphere.class)) {
            return clazz.cast(f4_2.f((Atmosphere) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(WeatherCondition.class)) {
            return clazz.cast(h4_2.f((WeatherCondition) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Clouds.class)) {
            return clazz.cast(x3_2.f((Clouds) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(CurrentWeather.class)) {
            return clazz.cast(v3_2.f((CurrentWeather) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmPlace.class)) {
            return clazz.cast(b4_2.f((RealmPlace) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TimezoneInfo.class)) {
            return clazz.cast(t3_2.f((TimezoneInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmLink.class)) {
            return clazz.cast(d4_2.f((RealmLink) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(City.class)) {
            return clazz.cast(r3_2.f((City) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmWiki.class)) {
            return clazz.cast(j4_2.f((RealmWiki) realmObject, 0, maxDepth, cache));
        } else {
            throw io.realm.internal.n_2.i(clazz);
        }
    }

    @Override
    public Class<? extends m2_2> g(String className) {
        // The name is passed to the superclass's b() before matching; matching uses case-sensitive
        // String.equals, so g("WeatherInfo") returns Atmosphere.class while g("Atmosphere")
        // reaches the throw.
        io.realm.internal.n_2.b(className);

        if (className.equals("Photo")) {
            return PhotoInfo.class;
        } else if (className.equals("Wind")) {
            return Wind.class;
        } else if (className.equals("WeatherInfo")) {
            return Atmosphere.class;
        } else if (className.equals("Weather")) {
            return WeatherCondition.class;
        } else if (className.equals("Clouds")) {
            return Clouds.class;
        } else if (className.equals("CityWeather")) {
            return CurrentWeather.class;
        } else if (className.equals("Place")) {
            return RealmPlace.class;
        } else if (className.equals("CityTimezone")) {
            return TimezoneInfo.class;
        } else if (className.equals("PlaceReference")) {
            return RealmLink.class;
        } else if (className.equals("City")) {
            return City.class;
        } else if (className.equals("WikipediaInfo")) {
            return RealmWiki.class;
        } else {
            // Unknown names go through the superclass's j() rather than i(), since there is no
            // class to pass.
            throw io.realm.internal.n_2.j(className);
        }    }

    @Override
    public Set<Class<? extends m2_2>> k() {
        // Returns the shared unmodifiable set itself, not a copy.
        return modelClasses;
    }

    @Override
    public String n(Class<? extends m2_2> clazz) {
        // Every string returned here is the one g() maps back to this class; for example,
        // RealmLink gives "PlaceReference" and g("PlaceReference") gives RealmLink.class, so
        // changing only one side breaks the round trip.
        io.realm.internal.n_2.a(clazz);

        if (clazz.equals(PhotoInfo.class)) {
            return "Photo";
        } else if (clazz.equals(Wind.class)) {
            return "Wind";
        } else if (clazz.equals(Atmosphere.class)) {
            return "WeatherInfo";
        } else if (clazz.equals(WeatherCondition.class)) {
            return "Weather";
        } else if (clazz.equals(Clouds.class)) {
            return "Clouds";
        } else if (clazz.equals(CurrentWeather.class)) {
            return "CityWeather";
        } else if (clazz.equals(RealmPlace.class)) {
            return "Place";
        } else if (clazz.equals(TimezoneInfo.class)) {
            return "CityTimezone";
        } else if (clazz.equals(RealmLink.class)) {
            return "PlaceReference";
        } else if (clazz.equals(City.class)) {
            return "City";
        } else if (clazz.equals(RealmWiki.class)) {
            return "WikipediaInfo";
        } else {
            throw io.realm.internal.n_2.i(clazz);
        }
    }

    @Override
    public <E extends m2_2> E c(w1_2 realm, E obj, boolean update, Map<m2_2,
            io.realm.internal.m_2> cache, Set<t0_2> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof io.realm.internal.m_2) ? obj.getClass().getSuperclass() : obj.getClass());

        // Each branch passes the helper the realm, the result of realm.N().f() for the model class
        // cast to that helper's nested a_2 type, the object cast to the model, and update, cache
        // and flags unchanged; the helper's result is cast back to E.
        if (clazz.equals(PhotoInfo.class)) {
            return clazz.cast(z3_2.d(realm, (z3_2.a_2) realm.N().f(PhotoInfo.class), (PhotoInfo) obj, update, cache, flags));
        } else if (clazz.equals(Wind.class)) {
            return clazz.cast(l4_2.d(realm, (l4_2.a_2) realm.N().f(Wind.class), (Wind) obj, update, cache, flags));
        } else if (clazz.equals(Atmosphere.class)) {
            return clazz.cast(f4_2.d(realm, (f4_2.a_2) realm.N().f(Atmosphere.class), (Atmosphere) obj, update, cache, flags));
        } else if (clazz.equals(WeatherCondition.class)) {
            return clazz.cast(h4_2.d(realm, (h4_2.a_2) realm.N().f(WeatherCondition.class), (WeatherCondition) obj, update, cache, flags));
        } else if (clazz.equals(Clouds.class)) {
            return clazz.cast(x3_2.d(realm, (x3_2.a_2) realm.N().f(Clouds.class), (Clouds) obj, update, cache, flags));
        } else if (clazz.equals(CurrentWeather.class)) {
            return clazz.cast(v3_2.d(realm, (v3_2.a_2) realm.N().f(CurrentWeather.class), (CurrentWeather) obj, update, cache, flags));
        } else if (clazz.equals(RealmPlace.class)) {
            return clazz.cast(b4_2.d(realm, (b4_2.a_2) realm.N().f(RealmPlace.class), (RealmPlace) obj, update, cache, flags));
        } else if (clazz.equals(TimezoneInfo.class)) {
            return clazz.cast(t3_2.d(realm, (t3_2.a_2) realm.N().f(TimezoneInfo.class), (TimezoneInfo) obj, update, cache, flags));
        } else if (clazz.equals(RealmLink.class)) {
            return clazz.cast(d4_2.d(realm, (d4_2.a_2) realm.N().f(RealmLink.class), (RealmLink) obj, update, cache, flags));
        } else if (clazz.equals(City.class)) {
            return clazz.cast(r3_2.d(realm, (r3_2.a_2) realm.N().f(City.class), (City) obj, update, cache, flags));
        } else if (clazz.equals(RealmWiki.class)) {
            return clazz.cast(j4_2.d(realm, (j4_2.a_2) realm.N().f(RealmWiki.class), (RealmWiki) obj, update, cache, flags));
        } else {
            throw io.realm.internal.n_2.i(clazz);
        }
    }

    @Override
    public long q(w1_2 realm, m2_2 object, Map<m2_2, Long> cache) {
        // Proxy instances are resolved to the model class they extend
        @SuppressWarnings("unchecked") Class<m2_2> clazz = (Class<m2_2>) ((object instanceof io.realm.internal.m_2) ? object.getClass().getSuperclass() : object.getClass());

        // Uses the same class resolution and chain as c(), but the helper's i() takes only the
        // realm, the object and a cache of longs, and its long result is returned directly.
        if (clazz.equals(PhotoInfo.class)) {
            return z3_2.i(realm, (PhotoInfo) object, cache);
        } else if (clazz.equals(Wind.class)) {
            return l4_2.i(realm, (Wind) object, cache);
        } else if (clazz.equals(Atmosphere.class)) {
            return f4_2.i(realm, (Atmosphere) object, cache);
        } else if (clazz.equals(WeatherCondition.class)) {
            return h4_2.i(realm, (WeatherCondition) object, cache);
        } else if (clazz.equals(Clouds.class)) {
            return x3_2.i(realm, (Clouds) object, cache);
        } else if (clazz.equals(CurrentWeather.class)) {
            return v3_2.i(realm, (CurrentWeather) object, cache);
        } else if (clazz.equals(RealmPlace.class)) {
            return b4_2.i(realm, (RealmPlace) object, cache);
        } else if (clazz.equals(TimezoneInfo.class)) {
            return t3_2.i(realm, (TimezoneInfo) object, cache);
        } else if (clazz.equals(RealmLink.class)) {
            return d4_2.i(realm, (RealmLink) object, cache);
        } else if (clazz.equals(City.class)) {
            return r3_2.i(realm, (City) object, cache);
        } else if (clazz.equals(RealmWiki.class)) {
            return j4_2.i(realm, (RealmWiki) object, cache);
        } else {
            throw io.realm.internal.n_2.i(clazz);
        }
    }

    @Override
    public <E extends m2_2> void u(w1_2 realm, E obj, E newObject, Map<m2_2,
            io.realm.internal.m_2> cache, Set<t0_2> flags) {
        // The class comes only from newObject's superclass; obj is not inspected. Each of the
        // eleven branches throws via the superclass's l() with a qualified name ending in the same
        // string n() returns, and any other class throws via i(), so this method never returns
        // normally.
        @SuppressWarnings("unchecked") Class<? extends m2_2> clazz = (Class<? extends m2_2>) newObject.getClass().getSuperclass();
        if (clazz.equals(PhotoInfo.class)) {
            throw io.realm.internal.n_2.l("com.velmebex.domain.models.Photo");
        } else if (clazz.equals(Wind.class)) {
            throw io.realm.internal.n_2.l("com.velmebex.domain.models.Wind");
        } else if (clazz.equals(Atmosphere.class)) {
            throw io.realm.internal.n_2.l("com.velmebex.domain.models.WeatherInfo");
        } else if (clazz.equals(WeatherCondition.class)) {
            throw io.realm.internal.n_2.l("com.velmebex.domain.models.Weather");
        } else if (clazz.equals(Clouds.class)) {
            throw io.realm.internal.n_2.l("com.velmebex.domain.models.Clouds");
        } else if (clazz.equals(CurrentWeather.class)) {
            throw io.realm.internal.n_2.l("com.velmebex.domain.models.CityWeather");
        } else if (clazz.equals(RealmPlace.class)) {
            throw io.realm.internal.n_2.l("com.velmebex.domain.models.Place");
        } else if (clazz.equals(TimezoneInfo.class)) {
            throw io.realm.internal.n_2.l("com.velmebex.domain.models.CityTimezone");
        } else if (clazz.equals(RealmLink.class)) {
            throw io.realm.internal.n_2.l("com.velmebex.domain.models.PlaceReference");
        } else if (clazz.equals(City.class)) {
            throw io.realm.internal.n_2.l("com.velmebex.domain.models.City");
        } else if (clazz.equals(RealmWiki.class)) {
            throw io.realm.internal.n_2.l("com.velmebex.domain.models.WikipediaInfo");
        } else {
            throw io.realm.internal.n_2.i(clazz);
        }
    }

    @Override
    public <E extends m2_2> E s(Class<E> clazz, Object baseRealm, io.realm.internal.o_2 row, io.realm.internal.c_2 columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context comes from the static a_2.E and is filled by g() with the realm, row, column
        // info, default-value flag and excluded fields before the helper instance is constructed.
        final a_2.d_2 objectContext = a_2.E.get();
        try {
            // The cast of baseRealm to a_2 is inside the try, so a ClassCastException there still
            // reaches the finally block.
            objectContext.g((a_2) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // The class is passed to a() only after the context is filled, so a rejected class
            // still goes through the finally block.
            io.realm.internal.n_2.a(clazz);

            if (clazz.equals(PhotoInfo.class)) {
                return clazz.cast(new z3_2());
            } else if (clazz.equals(Wind.class)) {
                return clazz.cast(new l4_2());
            } else if (clazz.equals(Atmosphere.class)) {
                return clazz.cast(new f4_2());
            } else if (clazz.equals(WeatherCondition.class)) {
                return clazz.cast(new h4_2());
            } else if (clazz.equals(Clouds.class)) {
                return clazz.cast(new x3_2());
            } else if (clazz.equals(CurrentWeather.class)) {
                return clazz.cast(new v3_2());
            } else if (clazz.equals(RealmPlace.class)) {
                return clazz.cast(new b4_2());
            } else if (clazz.equals(TimezoneInfo.class)) {
                return clazz.cast(new t3_2());
            } else if (clazz.equals(RealmLink.class)) {
                return clazz.cast(new d4_2());
            } else if (clazz.equals(City.class)) {
                return clazz.cast(new r3_2());
            } else if (clazz.equals(RealmWiki.class)) {
                return clazz.cast(new j4_2());
            } else {
                throw io.realm.internal.n_2.i(clazz);
            }
        } finally {
            // a() on the context runs whether the instance is returned or any exception is thrown
            // in the try.
            objectContext.a();
        }

    }

    @Override
    public boolean t() {
        // Returns true unconditionally, independent of any model class.
        return true;
    }

    @Override
    public <E extends m2_2> boolean r(Class<E> clazz) {
        // Answers false for each of the eleven classes and throws for any other, so an unknown
        // class is reported by an exception rather than by false.
        if (clazz.equals(PhotoInfo.class)) {
            return false;
        } else if (clazz.equals(Wind.class)) {
            return false;
        } else if (clazz.equals(Atmosphere.class)) {
            return false;
        } else if (clazz.equals(WeatherCondition.class)) {
            return false;
        } else if (clazz.equals(Clouds.class)) {
            return false;
        } else if (clazz.equals(CurrentWeather.class)) {
            return false;
        } else if (clazz.equals(RealmPlace.class)) {
            return false;
        } else if (clazz.equals(TimezoneInfo.class)) {
            return false;
        } else if (clazz.equals(RealmLink.class)) {
            return false;
        } else if (clazz.equals(City.class)) {
            return false;
        } else if (clazz.equals(RealmWiki.class)) {
            return false;
        } else {
            throw io.realm.internal.n_2.i(clazz);
        }
    }

    @Override
    public boolean p(Class<? extends m2_2> clazz) {
        // Returns false for every class, and unlike r() it does no membership test, so an unknown
        // class gets false instead of an exception.
        return false;
    }
}
