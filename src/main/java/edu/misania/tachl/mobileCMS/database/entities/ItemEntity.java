/*
 * Room mapping for the items table, with one instance per row. Each row holds a key, a type id and
 * an optional template id. It also holds styling values for the header, back button and body, plus
 * fields for when and by whom it was created and last updated. Every accessor passes values
 * straight through with no checks, so no range or format rule for colors, sizes or alpha values is
 * enforced here. Boxed Integer, Float and String fields become nullable columns and start as null
 * on a new instance. The primitive fields ItemId, ItemTypeId and Deleted are NOT NULL columns that
 * start at 0 or false.
 */
package edu.misania.tachl.mobileCMS.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.joda.time.DateTime;

@Entity(tableName = "items")
public class ItemEntity {

    /**
     * autoGenerate is not set, so the key is used as given. An instance whose setItemId was never
     * called is inserted with key 0, so a second such insert would collide with it.
     */
    @PrimaryKey
    @ColumnInfo(name = "itemId")
    private int ItemId;
    /**
     * This is a primitive int, so a type of 0 cannot be told apart from one that was never
     * assigned.
     */
    private int ItemTypeId;
    private String Name;
    /**
     * TemplateId is boxed, so an item can be stored with no template id, and its column holds NULL
     * in that case.
     */
    private Integer TemplateId;
    /**
     * The fields from here to HeaderEffect hold header styling. Colors and images are kept as
     * strings exactly as set, and nothing here parses or validates them.
     */
    private String HeaderTitle;
    private String HeaderImage;
    private Integer HeaderFontId;
    private Integer HeaderFontSize;
    private String HeaderColor;
    private String HeaderBackgroundColor;
    private String HeaderBackgroundImage;
    /**
     * This is Float, not float, so a missing alpha is stored as NULL rather than 0.0. Code that
     * reads it must handle null before unboxing, or a NullPointerException is thrown.
     */
    private Float HeaderBackgroundAlpha;
    private Float HeaderBackgroundImageAlpha;
    private Integer HeaderEffect;
    /**
     * Back-button settings get the same nullable treatment as the header values above.
     */
    private Integer BackButtonType;
    private String BackButtonColor;
    private String BackButtonBackgroundColor;
    private Float BackButtonBackgroundAlpha;
    /**
     * Body styling values. Portrait and landscape backgrounds sit in separate columns, so each
     * orientation has its own image string.
     */
    private Integer BodyFontId;
    private Integer BodyFontSize;
    private String BodyColor;
    private String BodyBackgroundColor;
    private String BodyBackgroundPortraitImage;
    private String BodyBackgroundLandscapeImage;
    private Float BodyBackgroundAlpha;
    private Float BodyBackgroundImageAlpha;
    /**
     * Joda DateTime has no built-in Room mapping, so these two columns can be persisted only
     * through a TypeConverter registered with the database. setCreatedDateUTC and
     * setLastUpdatedDateUTC store the value as given and do not convert its time zone.
     */
    private DateTime CreatedDateUTC;
    /**
     * These ids are stored as strings, unlike the int ids elsewhere in this class.
     */
    private String CreatedById;
    private DateTime LastUpdatedDateUTC;
    private String LastUpdatedById;
    /**
     * This is a primitive boolean, so it is false on a new instance and the column can never be
     * NULL.
     */
    private boolean Deleted;

    public int getItemId() {
        return ItemId;
    }

    public void setItemId(int itemId) {
        ItemId = itemId;
    }

    public int getItemTypeId() {
        return ItemTypeId;
    }

    public void setItemTypeId(int itemTypeId) {
        ItemTypeId = itemTypeId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Integer getTemplateId() {
        return TemplateId;
    }

    public void setTemplateId(Integer templateId) {
        TemplateId = templateId;
    }

    public String getHeaderTitle() {
        return HeaderTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        HeaderTitle = headerTitle;
    }

    public String getHeaderImage() {
        return HeaderImage;
    }

    public void setHeaderImage(String headerImage) {
        HeaderImage = headerImage;
    }

    public Integer getHeaderFontId() {
        return HeaderFontId;
    }

    public void setHeaderFontId(Integer headerFontId) {
        HeaderFontId = headerFontId;
    }

    public Integer getHeaderFontSize() {
        return HeaderFontSize;
    }

    public void setHeaderFontSize(Integer headerFontSize) {
        HeaderFontSize = headerFontSize;
    }

    public String getHeaderColor() {
        return HeaderColor;
    }

    public void setHeaderColor(String headerColor) {
        HeaderColor = headerColor;
    }

    public String getHeaderBackgroundColor() {
        return HeaderBackgroundColor;
    }

    public void setHeaderBackgroundColor(String headerBackgroundColor) {
        HeaderBackgroundColor = headerBackgroundColor;
    }

    public String getHeaderBackgroundImage() {
        return HeaderBackgroundImage;
    }

    public void setHeaderBackgroundImage(String headerBackgroundImage) {
        HeaderBackgroundImage = headerBackgroundImage;
    }

    public Float getHeaderBackgroundAlpha() {
        return HeaderBackgroundAlpha;
    }

    public void setHeaderBackgroundAlpha(Float headerBackgroundAlpha) {
        HeaderBackgroundAlpha = headerBackgroundAlpha;
    }

    public Float getHeaderBackgroundImageAlpha() {
        return HeaderBackgroundImageAlpha;
    }

    public void setHeaderBackgroundImageAlpha(Float headerBackgroundImageAlpha) {
        HeaderBackgroundImageAlpha = headerBackgroundImageAlpha;
    }

    public Integer getHeaderEffect() {
        return HeaderEffect;
    }

    public void setHeaderEffect(Integer headerEffect) {
        HeaderEffect = headerEffect;
    }

    public Integer getBackButtonType() {
        return BackButtonType;
    }

    public void setBackButtonType(Integer backButtonType) {
        BackButtonType = backButtonType;
    }

    public String getBackButtonColor() {
        return BackButtonColor;
    }

    public void setBackButtonColor(String backButtonColor) {
        BackButtonColor = backButtonColor;
    }

    public String getBackButtonBackgroundColor() {
        return BackButtonBackgroundColor;
    }

    public void setBackButtonBackgroundColor(String backButtonBackgroundColor) {
        BackButtonBackgroundColor = backButtonBackgroundColor;
    }

    public Float getBackButtonBackgroundAlpha() {
        return BackButtonBackgroundAlpha;
    }

    public void setBackButtonBackgroundAlpha(Float backButtonBackgroundAlpha) {
        BackButtonBackgroundAlpha = backButtonBackgroundAlpha;
    }

    public Integer getBodyFontId() {
        return BodyFontId;
    }

    public void setBodyFontId(Integer bodyFontId) {
        BodyFontId = bodyFontId;
    }

    public Integer getBodyFontSize() {
        return BodyFontSize;
    }

    public void setBodyFontSize(Integer bodyFontSize) {
        BodyFontSize = bodyFontSize;
    }

    public String getBodyColor() {
        return BodyColor;
    }

    public void setBodyColor(String bodyColor) {
        BodyColor = bodyColor;
    }

    public String getBodyBackgroundColor() {
        return BodyBackgroundColor;
    }

    public void setBodyBackgroundColor(String bodyBackgroundColor) {
        BodyBackgroundColor = bodyBackgroundColor;
    }

    public String getBodyBackgroundPortraitImage() {
        return BodyBackgroundPortraitImage;
    }

    public void setBodyBackgroundPortraitImage(String bodyBackgroundPortraitImage) {
        BodyBackgroundPortraitImage = bodyBackgroundPortraitImage;
    }

    public String getBodyBackgroundLandscapeImage() {
        return BodyBackgroundLandscapeImage;
    }

    public void setBodyBackgroundLandscapeImage(String bodyBackgroundLandscapeImage) {
        BodyBackgroundLandscapeImage = bodyBackgroundLandscapeImage;
    }

    public Float getBodyBackgroundAlpha() {
        return BodyBackgroundAlpha;
    }

    public void setBodyBackgroundAlpha(Float bodyBackgroundAlpha) {
        BodyBackgroundAlpha = bodyBackgroundAlpha;
    }

    public Float getBodyBackgroundImageAlpha() {
        return BodyBackgroundImageAlpha;
    }

    public void setBodyBackgroundImageAlpha(Float bodyBackgroundImageAlpha) {
        BodyBackgroundImageAlpha = bodyBackgroundImageAlpha;
    }

    /**
     * Joda DateTime is immutable, so returning the stored reference does not let a caller change
     * this row's value.
     */
    public DateTime getCreatedDateUTC() {
        return CreatedDateUTC;
    }

    public void setCreatedDateUTC(DateTime createdDateUTC) {
        CreatedDateUTC = createdDateUTC;
    }

    public String getCreatedById() {
        return CreatedById;
    }

    public void setCreatedById(String createdById) {
        CreatedById = createdById;
    }

    public DateTime getLastUpdatedDateUTC() {
        return LastUpdatedDateUTC;
    }

    public void setLastUpdatedDateUTC(DateTime lastUpdatedDateUTC) {
        LastUpdatedDateUTC = lastUpdatedDateUTC;
    }

    public String getLastUpdatedById() {
        return LastUpdatedById;
    }

    public void setLastUpdatedById(String lastUpdatedById) {
        LastUpdatedById = lastUpdatedById;
    }

    public boolean isDeleted() {
        return Deleted;
    }

    public void setDeleted(boolean deleted) {
        Deleted = deleted;
    }
}
