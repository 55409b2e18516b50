/*
 * Stores game objects, and lists of them, in greenDAO string columns as JSON text and rebuilds
 * them when rows are read. Each nested class implements PropertyConverter for one type. The object
 * converters call SetData and GetData, which walk the member names GetName returns for that class
 * and move each value through the public get/set pair by reflection. The list converters write one
 * JSON array element per item and rebuild the list element by element, while PlayerEquipment,
 * JsonObject and JsonArray are passed whole to or from the shared MyApp.gson. The converters keep
 * no fields, so one instance can serve any number of rows.
 */
package com.example.bodymnq.database;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.ad.ADInfo;
import com.example.bodymnq.body.PlayerAppa;
import com.example.bodymnq.body.PlayerBody;
import com.example.bodymnq.body.PlayerEnvironment;
import com.example.bodymnq.body.PlayerVendingMachine;
import com.example.bodymnq.book.EquipmentBook;
import com.example.bodymnq.book.MonsterBook;
import com.example.bodymnq.data.AppaData;
import com.example.bodymnq.data.EnvironmentData;
import com.example.bodymnq.data.PlaneAtData;
import com.example.bodymnq.data.SkillData;
import com.example.bodymnq.data.SkillSaveData;
import com.example.bodymnq.data.VendingMachineData;
import com.example.bodymnq.planeat.PlayerPlaneAt;
import com.example.bodymnq.player.AutoSetting;
import com.example.bodymnq.player.MissionData;
import com.example.bodymnq.player.PackItem;
import com.example.bodymnq.player.PlayerEquipment;
import com.example.bodymnq.player.PlayerStatistics;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class PropertyConvert {

    /**
     * Builds a new instance with the public no-argument constructor and parses the text once as a
     * JSON object. For each name it invokes the setter whose parameter type equals the getter's
     * return type, passing the member converted by Gson to that type. Example: names {"Level"},
     * text {"Level":3}, getLevel() returning int and setLevel(int): Gson turns 3 into an int and
     * setLevel(3) is called. If the class cannot be built, the exception is logged and null is
     * returned.
     */
    @SuppressWarnings("unchecked")
    private static <T> T GetData(String json, Class<T> type,
                                 JsonElement... args) {
        String[] names = GetName(type);
        T object = null;
        try {
            object = type.newInstance();
            // Every member is read from this one parsed tree rather than by parsing the text again
            // for each name.
            JsonObject jsonObject = MyApp.gson.fromJson(json, JsonObject.class);
            // getMethods lists only public methods, inherited ones included, so a setter or getter
            // must be public to be found.
            Method[] methods = type.getMethods();
            // Every name is looked up; a member missing from the stored object keeps its default
            // and a member with no name is passed by.
            for (int i = 0; i < names.length; i++) {
                // The try sits inside the name loop, so a failure on one name is logged and the
                // loop goes on to the next name. A missing "get" + name getter is one such
                // failure. The members already applied are kept.
                try {
                    for (Method method : methods) {
                        // The setter taking what the getter gives wins, so an overloaded
                        // setter (setStatus(Long, Status) beside setStatus(JsonArray)) is passed by.
                        if (method.getName().equals("set" + names[i])
                                && method.getParameterTypes()[0] == type.getMethod("get" + names[i]).getReturnType()
                                && jsonObject.get(names[i]) != null) {
                            // Gson converts the element to the setter's own parameter type, so
                            // nested objects and lists are rebuilt by Gson's field rules rather
                            // than by another GetData pass.
                            method.invoke(object, MyApp.gson.fromJson(
                                    jsonObject.get(names[i]),
                                    method.getParameterTypes()[0]));
                            // Stops after the first matching setter, so each name is applied at
                            // most once.
                            break;
                        }
                    }
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Writes one member per name, taken from the public getter "get" + name and converted by
     * Unit.ToJsonElement. The object must be non-null, since getClass is called on it. A missing
     * getter is logged and its member left out.
     */
    private static String SetData(Object object) {
        // Members are added in the order of the class's name array. GetData reads them by name, so
        // that order does not matter when reading.
        JsonObject jsonObject = new JsonObject();
        for (String name : GetName(object.getClass())) {
            try {
                jsonObject.add(
                        name,
                        Unit.ToJsonElement(object.getClass()
                                .getMethod("get" + name).invoke(object)));
            } catch (NoSuchMethodException | IllegalAccessException
                    | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // This compact text is the column value that GetData later parses back as a JSON object.
        return jsonObject.toString();
    }

    /**
     * Matches the exact class with ==, so a subclass of a listed class gets no names. A listed
     * class answers with its own static name array, and that same array drives both writing and
     * reading.
     */
    private static String[] GetName(Class type) {
        if (type == EquipmentBook.class) {
            return EquipmentBook.name;
        } else if (type == MonsterBook.class) {
            return MonsterBook.name;
        }else if (type == ADInfo.class) {
            return ADInfo.name;
        } else if (type == PlayerPlaneAt.class) {
            return PlayerPlaneAt.name;
        } else if (type == PlayerBody.class) {
            return PlayerBody.name;
        } else if (type == PlayerVendingMachine.class) {
            return PlayerVendingMachine.name;
        } else if (type == PlayerEnvironment.class) {
            return PlayerEnvironment.name;
        } else if (type == PlayerAppa.class) {
            return PlayerAppa.name;
        } else if (type == AutoSetting.class) {
            return AutoSetting.name;
        } else if (type == PlayerStatistics.class) {
            return PlayerStatistics.name;
        }
        // With no names, SetData writes "{}" and GetData applies no member.
        return new String[]{};
    }

    /**
     * The object converters from here on share one shape: reading goes through GetData and writing
     * through SetData, so only members in the class's name array reach the column.
     */
    public static class ToEquipmentBook implements
            PropertyConverter<EquipmentBook, String> {

        @Override
        public EquipmentBook convertToEntityProperty(String databaseValue) {
            return GetData(databaseValue, EquipmentBook.class);
        }

        @Override
        public String convertToDatabaseValue(EquipmentBook entityProperty) {
            return SetData(entityProperty);
        }
    }

    public static class ToMonsterBook implements
            PropertyConverter<MonsterBook, String> {

        @Override
        public MonsterBook convertToEntityProperty(String databaseValue) {
            return GetData(databaseValue, MonsterBook.class);
        }

        @Override
        public String convertToDatabaseValue(MonsterBook entityProperty) {
            return SetData(entityProperty);
        }
    }

    public static class ToADInfo implements
            PropertyConverter<ADInfo, String> {

        @Override
        public ADInfo convertToEntityProperty(String databaseValue) {
            return GetData(databaseValue, ADInfo.class);
        }

        @Override
        public String convertToDatabaseValue(ADInfo entityProperty) {
            return SetData(entityProperty);
        }
    }

    public static class ToPlayerPlaneAt implements
            PropertyConverter<PlayerPlaneAt, String> {

        @Override
        public PlayerPlaneAt convertToEntityProperty(String databaseValue) {
            return GetData(databaseValue, PlayerPlaneAt.class);
        }

        @Override
        public String convertToDatabaseValue(PlayerPlaneAt entityProperty) {
            return SetData(entityProperty);
        }
    }

    public static class ToPlayerBody implements
            PropertyConverter<PlayerBody, String> {

        @Override
        public PlayerBody convertToEntityProperty(String databaseValue) {
            return GetData(databaseValue, PlayerBody.class);
        }

        @Override
        public String convertToDatabaseValue(PlayerBody entityProperty) {
            return SetData(entityProperty);
        }
    }

    public static class ToPlayerVendingMachine implements
            PropertyConverter<PlayerVendingMachine, String> {

        @Override
        public PlayerVendingMachine convertToEntityProperty(String databaseValue) {
            return GetData(databaseValue, PlayerVendingMachine.class);
        }

        @Override
        public String convertToDatabaseValue(
                PlayerVendingMachine entityProperty) {
            return SetData(entityProperty);
        }
    }

    /**
     * Stores the list as a JSON array with one element per item, kept in list order. For example,
     * three items write a three-element array, which reads back as a list of three in the same
     * order. An empty list writes "[]" and reads back as an empty list.
     */
    public static class ToVendingMachineDataList implements
            PropertyConverter<List<VendingMachineData>, String> {

        @Override
        public List<VendingMachineData> convertToEntityProperty(
                String databaseValue) {
            List<VendingMachineData> list = new ArrayList<>();
            // The stored text must be a JSON array. Each element is then converted on its own to
            // VendingMachineData.
            JsonArray jsonArray = MyApp.gson.fromJson(databaseValue,
                    JsonArray.class);
            for (int i = 0; i < jsonArray.size(); i++) {
                list.add(MyApp.gson.fromJson(jsonArray.get(i),
                        VendingMachineData.class));
            }
            return list;
        }

        @Override
        public String convertToDatabaseValue(List<VendingMachineData> pro) {
            JsonArray jsonArray = new JsonArray();
            // The list is iterated directly. The DAOs shown call a converter only when the
            // entity's value is non-null.
            for (VendingMachineData data : pro) {
                // Items go through Gson's toJsonTree here, so they are written by Gson's field
                // rules. The PackItem, MissionData, SkillSaveData, SkillData and PlaneAtData lists
                // use Unit.ToJsonElement instead.
                jsonArray.add(MyApp.gson.toJsonTree(data));
            }
            return jsonArray.toString();
        }
    }

    public static class ToPlayerEnvironment implements
            PropertyConverter<PlayerEnvironment, String> {

        @Override
        public PlayerEnvironment convertToEntityProperty(String databaseValue) {
            return GetData(databaseValue, PlayerEnvironment.class);
        }

        @Override
        public String convertToDatabaseValue(PlayerEnvironment entityProperty) {
            return SetData(entityProperty);
        }
    }

    public static class ToEnvironmentDataList implements
            PropertyConverter<List<EnvironmentData>, String> {

        @Override
        public List<EnvironmentData> convertToEntityProperty(String databaseValue) {
            List<EnvironmentData> list = new ArrayList<>();
            JsonArray jsonArray = MyApp.gson.fromJson(databaseValue,
                    JsonArray.class);
            for (int i = 0; i < jsonArray.size(); i++) {
                list.add(MyApp.gson.fromJson(jsonArray.get(i),
                        EnvironmentData.class));
            }
            return list;
        }

        @Override
        public String convertToDatabaseValue(List<EnvironmentData> pro) {
            JsonArray jsonArray = new JsonArray();
            for (EnvironmentData data : pro) {
                jsonArray.add(MyApp.gson.toJsonTree(data));
            }
            return jsonArray.toString();
        }
    }

    public static class ToPlayerAppa implements
            PropertyConverter<PlayerAppa, String> {

        @Override
        public PlayerAppa convertToEntityProperty(String databaseValue) {
            return GetData(databaseValue, PlayerAppa.class);
        }

        @Override
        public String convertToDatabaseValue(PlayerAppa entityProperty) {
            return SetData(entityProperty);
        }
    }

    public static class ToAppaDataList implements
            PropertyConverter<List<AppaData>, String> {

        @Override
        public List<AppaData> convertToEntityProperty(String databaseValue) {
            List<AppaData> list = new ArrayList<>();
            JsonArray jsonArray = MyApp.gson.fromJson(databaseValue,
                    JsonArray.class);
            for (int i = 0; i < jsonArray.size(); i++) {
                list.add(MyApp.gson
                        .fromJson(jsonArray.get(i), AppaData.class));
            }
            return list;
        }

        @Override
        public String convertToDatabaseValue(List<AppaData> pro) {
            JsonArray jsonArray = new JsonArray();
            for (AppaData data : pro) {
                jsonArray.add(MyApp.gson.toJsonTree(data));
            }
            return jsonArray.toString();
        }
    }

    public static class ToAutoSetting implements
            PropertyConverter<AutoSetting, String> {

        @Override
        public AutoSetting convertToEntityProperty(String databaseValue) {
            return GetData(databaseValue, AutoSetting.class);
        }

        @Override
        public String convertToDatabaseValue(AutoSetting entityProperty) {
            return SetData(entityProperty);
        }
    }

    public static class ToPlayerStatistics implements
            PropertyConverter<PlayerStatistics, String> {

        @Override
        public PlayerStatistics convertToEntityProperty(String databaseValue) {
            return GetData(databaseValue, PlayerStatistics.class);
        }

        @Override
        public String convertToDatabaseValue(PlayerStatistics entityProperty) {
            return SetData(entityProperty);
        }
    }

    /**
     * PlayerEquipment has no entry in GetName, so the whole object goes through Gson in both
     * directions instead of the getter/setter walk.
     */
    public static class ToPlayerEquipment implements
            PropertyConverter<PlayerEquipment, String> {

        @Override
        public PlayerEquipment convertToEntityProperty(String databaseValue) {
            return MyApp.gson.fromJson(databaseValue, PlayerEquipment.class);
        }

        @Override
        public String convertToDatabaseValue(PlayerEquipment entityProperty) {
            return MyApp.gson.toJson(entityProperty);
        }
    }

    public static class ToPackItemList implements
            PropertyConverter<List<PackItem>, String> {

        @Override
        public List<PackItem> convertToEntityProperty(String databaseValue) {
            List<PackItem> list = new ArrayList<>();
            JsonArray jsonArray = MyApp.gson.fromJson(databaseValue,
                    JsonArray.class);
            for (int i = 0; i < jsonArray.size(); i++) {
                list.add(MyApp.gson
                        .fromJson(jsonArray.get(i), PackItem.class));
            }
            return list;
        }

        @Override
        public String convertToDatabaseValue(List<PackItem> pro) {
            JsonArray jsonArray = new JsonArray();
            for (PackItem data : pro) {
                // Writing uses Unit.ToJsonElement, the same conversion SetData applies to members,
                // while reading uses plain Gson. Any change to one side must keep the element
                // shape the other side expects.
                jsonArray.add(Unit.ToJsonElement(data));
            }
            return jsonArray.toString();
        }
    }

    public static class ToMissionList implements
            PropertyConverter<List<MissionData>, String> {

        @Override
        public List<MissionData> convertToEntityProperty(String databaseValue) {
            List<MissionData> list = new ArrayList<>();
            JsonArray jsonArray = MyApp.gson.fromJson(databaseValue,
                    JsonArray.class);
            for (int i = 0; i < jsonArray.size(); i++) {
                list.add(MyApp.gson.fromJson(jsonArray.get(i),
                        MissionData.class));
            }
            return list;
        }

        @Override
        public String convertToDatabaseValue(List<MissionData> pro) {
            JsonArray jsonArray = new JsonArray();
            for (MissionData data : pro) {
                // As with PackItem, MissionData is written through Unit.ToJsonElement and read
                // back through Gson.fromJson per element.
                jsonArray.add(Unit.ToJsonElement(data));
            }
            return jsonArray.toString();
        }
    }

    public static class ToSkillSaveDataList implements
            PropertyConverter<List<SkillSaveData>, String> {

        @Override
        public List<SkillSaveData> convertToEntityProperty(String databaseValue) {
            List<SkillSaveData> list = new ArrayList<>();
            JsonArray jsonArray = MyApp.gson.fromJson(databaseValue,
                    JsonArray.class);
            for (int i = 0; i < jsonArray.size(); i++) {
                list.add(MyApp.gson.fromJson(jsonArray.get(i),
                        SkillSaveData.class));
            }
            return list;
        }

        @Override
        public String convertToDatabaseValue(List<SkillSaveData> pro) {
            JsonArray jsonArray = new JsonArray();
            for (SkillSaveData data : pro) {
                // SkillSaveData follows the same write and read pairing as the lists above it.
                jsonArray.add(Unit.ToJsonElement(data));
            }
            return jsonArray.toString();
        }
    }

    public static class ToSkillDataList implements
            PropertyConverter<List<SkillData>, String> {

        @Override
        public List<SkillData> convertToEntityProperty(String databaseValue) {
            List<SkillData> list = new ArrayList<>();
            JsonArray jsonArray = MyApp.gson.fromJson(databaseValue,
                    JsonArray.class);
            for (int i = 0; i < jsonArray.size(); i++) {
                list.add(MyApp.gson.fromJson(jsonArray.get(i),
                        SkillData.class));
            }
            return list;
        }

        @Override
        public String convertToDatabaseValue(List<SkillData> pro) {
            JsonArray jsonArray = new JsonArray();
            for (SkillData data : pro) {
                // SkillDao stores its DATA column through this converter, one array element per
                // SkillData.
                jsonArray.add(Unit.ToJsonElement(data));
            }
            return jsonArray.toString();
        }
    }

    public static class ToPlaneAtList implements
            PropertyConverter<List<PlaneAtData>, String> {

        @Override
        public List<PlaneAtData> convertToEntityProperty(String databaseValue) {
            // Parsing happens before the list is created, but the result is the same as in the
            // other list converters.
            JsonArray jsonArray = MyApp.gson.fromJson(databaseValue, JsonArray.class);
            List<PlaneAtData> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                list.add(MyApp.gson.fromJson(jsonArray.get(i),
                        PlaneAtData.class));
            }
            return list;
        }

        @Override
        public String convertToDatabaseValue(List<PlaneAtData> entityProperty) {
            JsonArray jsonArray = new JsonArray();
            for (PlaneAtData value : entityProperty) {
                jsonArray.add(Unit.ToJsonElement(value));
            }
            return jsonArray.toString();
        }
    }

    /**
     * The JSON tree is stored as its own text. Reading parses that text into a new JsonObject, so
     * the entity gets a fresh tree and not the instance that was written.
     */
    public static class ToJsonObject implements
            PropertyConverter<JsonObject, String> {

        @Override
        public JsonObject convertToEntityProperty(String databaseValue) {
            return MyApp.gson.fromJson(databaseValue, JsonObject.class);
        }

        @Override
        public String convertToDatabaseValue(JsonObject jsonObject) {
            return jsonObject.toString();
        }
    }

    /**
     * Used by Slot for its four array columns and by SignDao for DATA. The array is written with
     * toString and parsed back by Gson.
     */
    public static class ToJsonArray implements
            PropertyConverter<JsonArray, String> {

        @Override
        public JsonArray convertToEntityProperty(String databaseValue) {
            return MyApp.gson.fromJson(databaseValue, JsonArray.class);
        }

        @Override
        public String convertToDatabaseValue(JsonArray jsonArray) {
            return jsonArray.toString();
        }
    }
}
