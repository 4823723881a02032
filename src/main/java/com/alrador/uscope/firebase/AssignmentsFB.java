/*
 * Holds one assignment record as a bean of getters and setters, and walks its category tree to
 * count images, find a category or image, build a " > " title path, or build a database reference.
 * The walks cover three levels: the structures map, their child categories and the children of
 * those. The reference methods mirror that tree under "assignments", then assignmentId, then
 * "structures", so assignmentId and every category id on the way become path segments. The insured
 * address, insurer address block and street view image URL are rebuilt from other fields on each
 * call, not read from their own backing fields. The instruction methods look up an InstructionsFB
 * by category id and combine its minimum picture count with a per-category flag kept in
 * SharedPreferences.
 */
package com.alrador.uscope.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DatabaseReference;
import com.google.gson.annotations.JsonAdapter;
import com.alrador.uscope.AppController;
import com.alrador.uscope.utils.deserializers.StructuresMapDeserializer;
import com.alrador.utilslib.MyUtils;
import com.alrador.utilslib.util.StringUtils;
import com.alrador.utilslib.util.Utils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

public class AssignmentsFB {

    /**
     * Starts as an empty map, not null, so callers get a map from getFiles unless setFiles is
     * given null.
     */
    private HashMap<String, FileFB> files = new HashMap<>();

    private String firstImageTaken;
    /**
     * Public and also read by isOwner, which compares it with TextUtils.equals, so a null owner
     * matches a null user id.
     */
    public String owner;

    private String xaId;
    private String xacnetId;
    private String creationDate;
    private String image;
    /**
     * Overwritten by getImageLocation on every call, so a value from setImageLocation lasts only
     * until the next read.
     */
    private String imageLocation;
    private String insuranceCompanyAddress1;
    private String insuranceCompanyAddress2;
    private String insuranceCompanyImage;
    private String insuranceCompanyCity;
    private String insuranceCompanyZipCode;
    private String insuranceCompanyState;
    private boolean imageGallery;
    private boolean companyValidated;
    private String contactPerson;
    private String claimPolicyNumber;
    private String insuranceCompanyPhone;
    private String assignmentId;
    private String claimInsuredAddress1;
    private String claimInsuredAddress2;
    private String claimInsuredCity;
    private String claimInsuredMobilePhone;
    private String claimInsuredName;
    private String claimInsuredPhone;
    private String claimInsuredState;
    private String claimInsuredZipCode;
    private String claimNumber;
    private String claimRepresentative;
    private String contractPhone;
    private String damageCause;
    private String damageDate;
    private String damageDescription;
    private String damageType;
    private String dayPhone;
    private String emailText;
    private String email;
    private String insuranceCompanyEmail;
    private String insuranceCompanyName;
    private String lossDescription;
    private String status;
    /**
     * Coordinates are kept as text: getStreetViewCoords parses them with Float.valueOf, and
     * getImageLocation pastes them straight into the URL.
     */
    private String latitude;
    private String longitude;
    private boolean deleted;
    private String lastCategoryId;
    private String lossType;
    private String dateOfLoss;
    private String contactDate;
    private String projectNumber;
    private String state;
    private String yearBuilt;
    private String buildingType;
    private String os;

    private String shortenedLinkToFileManager;

    private String lastCategory;

    /**
     * Root level of the category tree, read through StructuresMapDeserializer when parsed by Gson.
     * Each CategoryFB may hold child categories, and the tree methods walk at most two levels
     * below this map.
     */
    @JsonAdapter(StructuresMapDeserializer.class)
    private HashMap<String,CategoryFB> structures = new HashMap<>();

    /**
     * Keyed by category id, as getInstructionFor and shouldShowInstructions look entries up with a
     * CategoryFB's categoryId.
     */
    public HashMap<String,InstructionsFB> instructions = new HashMap<>();


    /**
     * Only setFullAddress writes this; getFullAddress ignores it and rebuilds the text from the
     * claimInsured fields.
     */
    private String fullAddress;
    /**
     * Stored only by its setter; getInsuranceCompanyAddressText always recomputes from the insurer
     * address fields.
     */
    private String insuranceCompanyAddressText;

    /**
     * The empty public constructor lets bean-style mappers create the object before filling its
     * fields through setters.
     */
    public AssignmentsFB() {
    }


     /**
      * Counts every image value in root, child and grandchild categories, deleted or not; images
      * further down are not counted. Example: a root holding 2 images whose child holds 3 and
      * whose grandchild holds 1 gives 6.
      */
     static public int getNumberOfImagesInAssignment(AssignmentsFB assignments)
     {
         int x=0;

         Map<String, CategoryFB> mainCategories = new HashMap<>();
         Map<String, CategoryFB> childCategories = new HashMap<>();



         if(assignments.getStructures()!=null) {
             // The order returned by DbOps.orderCats does not change the count; each map is only
             // iterated in full.
             for (CategoryFB category : DbOps.orderCats(assignments.getStructures())) {


                 if (category.getImages() != null) {
                     for (ImageFB image : category.getImages().values()) {
                        x++;
                     }
                 }

                 if (category.getCategories() != null) {
                     for (CategoryFB childCategory : DbOps.orderCats(category.getCategories())) {
                         if (childCategory.getImages() != null) {
                             for (ImageFB image : childCategory.getImages().values()) {
                                 x++;

                             }

                         }
                         if (childCategory.getCategories() != null) {
                             for (CategoryFB child2Category : DbOps.orderCats(childCategory.getCategories())) {
                                 if (child2Category.getImages() != null) {
                                     for (ImageFB image : child2Category.getImages().values()) {
                                         x++;

                                     }

                                 }
                             }

                         }
                     }
                 }

             }

         }





         return x;

     }

    /**
     * Walks the same three levels as getNumberOfImagesInAssignment but stops at the first image
     * found; a null assignment or a tree with no images gives false.
     */
    static public Boolean assignmentHasImages(AssignmentsFB assignments) {

        //It just has to return 1 image to be true.

        boolean bHasImages = false;
        if(assignments !=null) {


            Map<String, CategoryFB> mainCategories = new HashMap<>();
            Map<String, CategoryFB> childCategories = new HashMap<>();



            if (assignments.getStructures() != null) {
                for (CategoryFB category : DbOps.orderCats(assignments.getStructures())) {


                    if (category.getImages() != null) {
                        // The loop body runs only for a non-empty map, so getting here means this
                        // category holds at least one image.
                        for (ImageFB image : category.getImages().values()) {
                            return true;
                        }
                    }

                    if (category.getCategories() != null) {
                        for (CategoryFB childCategory : DbOps.orderCats(category.getCategories())) {
                            if (childCategory.getImages() != null) {
                                for (ImageFB image : childCategory.getImages().values()) {
                                    return true;
                                }

                            }
                            if (childCategory.getCategories() != null) {
                                for (CategoryFB child2Category : DbOps.orderCats(childCategory.getCategories())) {
                                    if (child2Category.getImages() != null) {
                                        for (ImageFB image : child2Category.getImages().values()) {
                                            return true;
                                        }

                                    }
                                }

                            }
                        }
                    }

                }

            }

        }

        // Reached only when no category in the three levels held an image, or the assignment or
        // its structures were null, so the result is false.
        return bHasImages;
     }


    public HashMap<String, FileFB> getFiles() {
        return files;
    }

    public void setFiles(HashMap<String, FileFB> files) {
        this.files = files;
    }

    public String getFirstImageTaken() {
        return firstImageTaken;
    }

    public void setFirstImageTaken(String firstImageTaken) {
        this.firstImageTaken = firstImageTaken;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getInsuranceCompanyAddress1() {
        return insuranceCompanyAddress1;
    }

    public void setInsuranceCompanyAddress1(String insuranceCompanyAddress1) {
        this.insuranceCompanyAddress1 = insuranceCompanyAddress1;
    }

    public String getInsuranceCompanyAddress2() {
        return insuranceCompanyAddress2;
    }

    public void setInsuranceCompanyAddress2(String insuranceCompanyAddress2) {
        this.insuranceCompanyAddress2 = insuranceCompanyAddress2;
    }

    public String getInsuranceCompanyCity() {
        return insuranceCompanyCity;
    }

    public void setInsuranceCompanyCity(String insuranceCompanyCity) {
        this.insuranceCompanyCity = insuranceCompanyCity;
    }

    public String getInsuranceCompanyZipCode() {
        return insuranceCompanyZipCode;
    }

    public void setInsuranceCompanyZipCode(String insuranceCompanyZipCode) {
        this.insuranceCompanyZipCode = insuranceCompanyZipCode;
    }

    public String getInsuranceCompanyState() {
        return insuranceCompanyState;
    }

    public void setInsuranceCompanyState(String insuranceCompanyState) {
        this.insuranceCompanyState = insuranceCompanyState;
    }

    public boolean isImageGallery() {
        return imageGallery;
    }

    public void setImageGallery(boolean imageGallery) {
        this.imageGallery = imageGallery;
    }

    public boolean isCompanyValidated() {
        return companyValidated;
    }

    public void setCompanyValidated(boolean companyValidated) {
        this.companyValidated = companyValidated;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getClaimPolicyNumber() {
        return claimPolicyNumber;
    }

    public void setClaimPolicyNumber(String claimPolicyNumber) {
        this.claimPolicyNumber = claimPolicyNumber;

        // A non-empty number is stored upper-cased, so "ab12" becomes "AB12"; null and "" are kept
        // exactly as given.
        if (claimPolicyNumber != null && !claimPolicyNumber.isEmpty()) {
            this.claimPolicyNumber = claimPolicyNumber.toUpperCase();
        }
    }

    public String getInsuranceCompanyPhone() {
        return insuranceCompanyPhone;
    }

    public void setInsuranceCompanyPhone(String insuranceCompanyPhone) {
        this.insuranceCompanyPhone = insuranceCompanyPhone;
    }

    public String getInsuranceCompanyImage() {
        return insuranceCompanyImage;
    }

    public void setInsuranceCompanyImage(String insuranceCompanyImage) {
        this.insuranceCompanyImage = insuranceCompanyImage;
    }

    public String getClaimInsuredAddress1() {
        return claimInsuredAddress1;
    }

    public void setClaimInsuredAddress1(String claimInsuredAddress1) {
        this.claimInsuredAddress1 = claimInsuredAddress1;
    }

    public String getShortenedLinkToFileManager() {
        return shortenedLinkToFileManager;
    }

    public void setShortenedLinkToFileManager(String shortenedLinkToFileManager) {
        this.shortenedLinkToFileManager = shortenedLinkToFileManager;
    }

    public String getClaimInsuredAddress2() {
        return claimInsuredAddress2;
    }

    public void setClaimInsuredAddress2(String claimInsuredAddress2) {
        this.claimInsuredAddress2 = claimInsuredAddress2;
    }

    public String getClaimInsuredCity() {
        return claimInsuredCity;
    }

    public void setClaimInsuredCity(String claimInsuredCity) {
        this.claimInsuredCity = claimInsuredCity;
    }

    public String getClaimInsuredMobilePhone() {
        return claimInsuredMobilePhone;
    }

    public void setClaimInsuredMobilePhone(String claimInsuredMobilePhone) {
        this.claimInsuredMobilePhone = claimInsuredMobilePhone;
    }

    public String getClaimInsuredName() {
        return claimInsuredName;
    }

    public void setClaimInsuredName(String claimInsuredName) {
        this.claimInsuredName = claimInsuredName;
    }

    public String getClaimInsuredPhone() {
        return claimInsuredPhone;
    }

    public void setClaimInsuredPhone(String claimInsuredPhone) {
        this.claimInsuredPhone = claimInsuredPhone;
    }

    public String getClaimInsuredState() {
        return claimInsuredState;
    }

    public void setClaimInsuredState(String claimInsuredState) {
        this.claimInsuredState = claimInsuredState;
    }

    public String getClaimInsuredZipCode() {
        return claimInsuredZipCode;
    }

    public void setClaimInsuredZipCode(String claimInsuredZipCode) {
        this.claimInsuredZipCode = claimInsuredZipCode;
    }

    public String getClaimNumber() {
        return claimNumber;
    }

    public void setClaimNumber(String claimNumber) {
        this.claimNumber = claimNumber;
    }

    public String getClaimRepresentative() {
        return claimRepresentative;
    }

    public void setClaimRepresentative(String claimRepresentative) {
        this.claimRepresentative = claimRepresentative;
    }

    public String getContractPhone() {
        return contractPhone;
    }

    public void setContractPhone(String contractPhone) {
        this.contractPhone = contractPhone;
    }

    public String getDamageCause() {
        return damageCause;
    }

    public void setDamageCause(String damageCause) {
        this.damageCause = damageCause;
    }

    public String getDamageDate() {
        return damageDate;
    }

    public void setDamageDate(String damageDate) {
        this.damageDate = damageDate;
    }

    public String getDamageDescription() {
        return damageDescription;
    }

    public void setDamageDescription(String damageDescription) {
        this.damageDescription = damageDescription;
    }

    public String getDamageType() {
        return damageType;
    }

    public void setDamageType(String damageType) {
        this.damageType = damageType;
    }

    public String getDayPhone() {
        return dayPhone;
    }

    public void setDayPhone(String dayPhone) {
        this.dayPhone = dayPhone;
    }

    public String getEmailText() {
        return emailText;
    }

    public void setEmailText(String emailText) {
        this.emailText = emailText;
    }

    public String getInsuranceCompanyEmail() {
        return insuranceCompanyEmail;
    }

    public void setInsuranceCompanyEmail(String insuranceCompanyEmail) {
        this.insuranceCompanyEmail = insuranceCompanyEmail;
    }

    public String getInsuranceCompanyName() {
        return insuranceCompanyName;
    }

    public void setInsuranceCompanyName(String insuranceCompanyName) {
        this.insuranceCompanyName = insuranceCompanyName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLossDescription() {
        return lossDescription;
    }

    public void setLossDescription(String lossDescription) {
        this.lossDescription = lossDescription;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getXaId() {
        return xaId;
    }

    public void setXaId(String xaId) {
        this.xaId = xaId;
    }

    public String getXacnetId() {
        return xacnetId;
    }

    public void setXacnetId(String xacnetId) {
        this.xacnetId = xacnetId;
    }

    public String getYearBuilt() {
        return yearBuilt;
    }

    public void setYearBuilt(String yearBuilt) {
        this.yearBuilt = yearBuilt;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getLastCategoryId() {
        return lastCategoryId;
    }

    public void setLastCategoryId(String lastCategoryId) {
        this.lastCategoryId = lastCategoryId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLossType() {
        return lossType;
    }

    public void setLossType(String lossType) {
        this.lossType = lossType;
    }


    public String getDateOfLoss() {
        return dateOfLoss;
    }

    public void setDateOfLoss(String dateOfLoss) {
        this.dateOfLoss = dateOfLoss;
    }

    public String getContactDate() {
        return contactDate;
    }

    public void setContactDate(String contactDate) {
        this.contactDate = contactDate;
    }

    public String getProjectNumber() {
        return projectNumber;
    }

    public void setProjectNumber(String projectNumber) {
        this.projectNumber = projectNumber;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAssignmentId() {
        return assignmentId;
    }

    public void setAssignmentId(String assignmentId) {
        this.assignmentId = assignmentId;
    }

    public String getImage() {

        // Logs the stored value at debug level on every read.
        Log.d("TAG", "getImage: " + image);

        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }




    /**
     * Uses the stored coordinates when latitude is non-empty, or else geocodes the insured full
     * address and takes the first match. Returns null when there is no address, the geocoder finds
     * nothing, or it throws IOException.
     */
    public LatLng getStreetViewCoords(Context mContext)
    {
        if (getLatitude() != null && getLatitude().length() > 0) {
            // Longitude is expected to be present and numeric whenever latitude is; Float.valueOf
            // throws NumberFormatException on non-numeric text. Parsing to float keeps about seven
            // significant digits before LatLng widens the values to double.
            return new LatLng(Float.valueOf(getLatitude()), Float.valueOf(getLongitude()) );
        }
        else
        {

            try {

                String strAddress = getFullAddress();
                if (strAddress != null && strAddress.length() > 0) {

                    Geocoder coder = new Geocoder(mContext);
                    List<Address> address;
                    LatLng p1 = null;

                    // Asks for at most one result, so only the geocoder's best match is ever used.
                    address = coder.getFromLocationName(strAddress, 1);
                    if (address.size() > 0) {
                        double lat = address.get(0).getLatitude();
                        double lng = address.get(0).getLongitude();
                        p1 = new LatLng(lat, lng);

                        return p1;
                    }
                }


            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;

        }
    }


    /**
     * Starts from the image value and replaces it with a street view URL built from coordinates
     * or, failing those, from the encoded full address. If neither is available, or encoding
     * throws, the stored image value is returned.
     */
    public String getImageLocation() {

        imageLocation = image;

        if (getLatitude() != null && !getLatitude().isEmpty() && getLongitude() != null && !getLongitude().isEmpty())
        {
            // Both coordinates must be non-empty here, unlike getStreetViewCoords, which checks
            // only latitude. Example: "40.1" and "-75.2" give location=40.1,-75.2.
            imageLocation = "https://maps.googleapis.com/maps/api/streetview?size=500x500&location=" + getLatitude() + "," + getLongitude() + "&fov=50&key=YOUR_API_KEY";
        }
        else //fall back to the encoded address as the street view location
        {

            if (getFullAddress() != null && getFullAddress().length() > 0) {

                try {
                    // URLEncoder turns spaces into "+", commas into "%2C" and the newlines from
                    // getFullAddress into "%0A"; "12 Oak St\nDover, DE 19901" becomes
                    // "12+Oak+St%0ADover%2C+DE+19901".
                    imageLocation = "https://maps.googleapis.com/maps/api/streetview?size=500x500&location=" + URLEncoder.encode(getFullAddress(), "utf-8") + "&fov=50&key=YOUR_API_KEY";
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }

        return imageLocation;
    }

    public void setImageLocation(String imageLocation) {
        this.imageLocation = imageLocation;
    }

    /**
     * Logs the whole map at error level on every read, and the tree methods read it more than once
     * per search.
     */
    public HashMap<String, CategoryFB> getStructures() {


        Log.e("Structures",structures.toString());
        return structures;
    }

    public void setStructures(HashMap<String, CategoryFB> structures) {
        this.structures = structures;
    }

    public String getLastCategory() {
        return lastCategory;
    }

    public void setLastCategory(String lastCategory) {
        this.lastCategory = lastCategory;
    }

    /**
     * Joins the insured address as line one, then line two and the city on new lines, then ",
     * state" and " zip". Parts after line one are skipped when null, empty or the literal text
     * "null". Example: "12 Oak St", no line two, "Dover", "DE", "19901" give "12 Oak St\nDover, DE
     * 19901".
     */
    public String getFullAddress() {

        // Line one gets no "null"-text check, unlike the later parts.
        String s = getClaimInsuredAddress1() != null ? getClaimInsuredAddress1() : "";
        if (getClaimInsuredAddress2() != null && !getClaimInsuredAddress2().equals("null") && getClaimInsuredAddress2().length() > 0) {
            s += "\n" + getClaimInsuredAddress2();
        }

        if (getClaimInsuredCity() != null && !getClaimInsuredCity().equals("null") && getClaimInsuredCity().length() > 0) {
            s += "\n" + getClaimInsuredCity();
        }

        if (getClaimInsuredState() != null && !getClaimInsuredState().equals("null") && getClaimInsuredState().length() > 0) {
            s += ", " + getClaimInsuredState();
        }

        if (getClaimInsuredZipCode() != null && !getClaimInsuredZipCode().equals("null") && getClaimInsuredZipCode().length() > 0) {
            s += " " + getClaimInsuredZipCode();
        }

        // When nothing was appended and line one was null, this returns null rather than "", which
        // is why callers check for null as well as length.
        return s.isEmpty() ? getClaimInsuredAddress1() : s;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    /**
     * Only text containing "-" is treated as yyyy-MM-dd and rewritten as MM/dd/yyyy in the US
     * locale; anything else, including null, is returned unchanged.
     */
    public String getDateText(String _date) {

        String s = _date;
        if (_date != null && _date.contains("-")) {
            s = MyUtils.convertDate(_date, "yyyy-MM-dd", "MM/dd/yyyy", Locale.US, Locale.US);
        }

        return s;
    }

    /**
     * Builds the insurer address block from address line one, adding ",\n" before line two, a
     * newline before the city and single spaces before state and zip. Example: "1 Main St", "Suite
     * 4", "Austin", "TX", "78701" give "1 Main St,\nSuite 4\nAustin TX 78701". Unlike
     * getFullAddress, the text "null" is not filtered out.
     */
    public String getInsuranceCompanyAddressText() {

        String s = getInsuranceCompanyAddress1();
        if (getInsuranceCompanyAddress2() != null && getInsuranceCompanyAddress2().length() > 0) {
            s += ",\n" + getInsuranceCompanyAddress2();
        }

        if (getInsuranceCompanyCity() != null && getInsuranceCompanyCity().length() > 0) {
            s += "\n" + getInsuranceCompanyCity();
        }

        if (getInsuranceCompanyState() != null && getInsuranceCompanyState().length() > 0) {
            s += " " + getInsuranceCompanyState();
        }

        if (getInsuranceCompanyZipCode() != null && getInsuranceCompanyZipCode().length() > 0) {
            s += " " + getInsuranceCompanyZipCode();
        }


        return s;
    }

    public void setInsuranceCompanyAddressText(String insuranceCompanyAddressText) {
        this.insuranceCompanyAddressText = insuranceCompanyAddressText;
    }

    /**
     * Returns a new list on each call, filled by catWalker, and empty rather than null when
     * nothing was added.
     */
    public List<ImageFB> getImageArray() {

        List<ImageFB> images = new ArrayList<>();
        if (getStructures() != null && getStructures().get(0) != null) {
            catWalker(images, getStructures().get(0));
        }

        return images;
    }

    /**
     * Recurses to any depth, unlike the three-level walkers, and visits maps in their own
     * iteration order rather than through DbOps.orderCats. A deleted category adds nothing and
     * stops the descent below it. Example: a root with 1 image, its child with 2 and that child's
     * child with 1 give 4 images.
     */
    public void catWalker(List<ImageFB> images, CategoryFB category) {


        // A category adds its own images only when its parent is "-1"; every other category's
        // images are added by its parent's loop below, so each image is added once. getParent must
        // not be null here.
        if (!category.isDeleted() && category.getParent().equals("-1")) {
            // from root, add images
            if (category.getImages() != null && category.getImages().size() > 0) {
                for (ImageFB image : category.getImages().values()) {
                    images.add(image);
                }
            }
        }


        if (!category.isDeleted() && category.getCategories() != null) {
            for (CategoryFB childCategory : category.getCategories().values()) {
                if (!childCategory.isDeleted()) {
                    // A non-deleted child with no images map adds no images here.
                    if (childCategory.getImages() != null && childCategory.getImages().size() > 0) {
                        for (ImageFB image : childCategory.getImages().values()) {
                            images.add(image);
                        }
                    }
                    // Recursion comes after the child's images are added, so the list holds a
                    // parent's images before those of its descendants.
                    catWalker(images, childCategory);
                }
            }
        }

    }

    /**
     * Copies the ten insurer contact and address fields from company, or writes "" into each when
     * clear is true. A ternary evaluates only the chosen branch, so company may be null when clear
     * is true. companyValidated is left unchanged.
     */
    public void setCompany(CompanyFB company, boolean clear) {

        setInsuranceCompanyImage(clear ? "" : company.getCompanyLogo());
        setInsuranceCompanyName(clear ? "" : company.getInsuranceCompanyName());
        setInsuranceCompanyPhone(clear ? "" : company.getInsuranceCompanyPhone());
        setContactPerson(clear ? "" : company.getContactPerson());
        setInsuranceCompanyAddress1(clear ? "" : company.getInsuranceCompanyAddress1());
        setInsuranceCompanyAddress2(clear ? "" : company.getInsuranceCompanyAddress2());
        setInsuranceCompanyCity(clear ? "" : company.getInsuranceCompanyCity());
        setInsuranceCompanyState(clear ? "" : company.getInsuranceCompanyState());
        setInsuranceCompanyZipCode(clear ? "" : company.getInsuranceCompanyZipCode());
        setInsuranceCompanyEmail(clear ? "" : company.getInsuranceCompanyEmail());


    }

    /**
     * Searches root, child and grandchild categories, in DbOps.orderCats order, for the first one
     * whose id matches, and returns null when none does. The path repeats each ancestor's
     * categoryId with "categories" between levels, so ids must equal the keys the categories are
     * stored under. Example: child "c2" under root "c1" gives
     * assignments/<assignmentId>/structures/c1/categories/c2.
     */
    public DatabaseReference getCurrentDatabaseReference(String categoryId) {

        if (getStructures() != null) {

            for (CategoryFB category : DbOps.orderCats(getStructures())) {



                // A root without an id is skipped along with its whole subtree, and so is a child
                // without an id.
                if (category.getCategoryId() != null) {

                    if (StringUtils.equals(category.getCategoryId(), categoryId)) {
                        return AppController.getInstance().getReference()
                                .child("assignments").child(getAssignmentId()).child("structures")
                                .child(category.getCategoryId());
                    }


                    if (category.getCategories() != null) {


                        for (CategoryFB childCategory : DbOps.orderCats(category.getCategories())) {


                            if(childCategory.getCategoryId()!=null) {
                                if (StringUtils.equals(childCategory.getCategoryId(), categoryId)) {
                                    return AppController.getInstance().getReference()
                                            .child("assignments").child(getAssignmentId()).child("structures")
                                            .child(category.getCategoryId()).child("categories").child(childCategory.getCategoryId());
                                }

                                {
                                    if (childCategory.getCategories() != null) {

                                        for (CategoryFB child2Category : DbOps.orderCats(childCategory.getCategories())) {
                                            if (child2Category.getCategoryId() != null) {
                                                if (StringUtils.equals(child2Category.getCategoryId(), categoryId)) {
                                                    return AppController.getInstance().getReference()
                                                            .child("assignments").child(getAssignmentId()).child("structures")
                                                            .child(category.getCategoryId()).child("categories").child(childCategory.getCategoryId()).child("categories").child(child2Category.getCategoryId());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }


                }
            }
        }
        return null;
    }


    /**
     * Returns the titles from the root down to the matched category, joined by " > ", such as
     * "Dwelling > Exterior > Front Elevation", or "" when no category in the three levels matches.
     */
    public String getCurrentCategoryPath(String categoryId) {

        if (getStructures() != null) {

            for (CategoryFB category : DbOps.orderCats(getStructures())) {

                if (StringUtils.equals(category.getCategoryId(), categoryId)) {
                    return category.getTitle();
                }

                if (category.getCategories() != null) {

                    for (CategoryFB childCategory : DbOps.orderCats(category.getCategories())) {

                        if (StringUtils.equals(childCategory.getCategoryId(), categoryId)) {
                            return category.getTitle() + " > " + childCategory.getTitle();
                        }

                        if (childCategory.getCategories() != null) {

                            for (CategoryFB child2Category : DbOps.orderCats(childCategory.getCategories())) {


                                if (StringUtils.equals(child2Category.getCategoryId(), categoryId)) {
                                    return category.getTitle() + " > " + childCategory.getTitle() + " > " + child2Category.getTitle();
                                }
                            }
                        }
                    }

                }
            }

        }

        return "";
    }


    /**
     * Same three-level search as getCurrentCategoryPath, but returns the category itself, or null
     * when nothing matches. With duplicate ids, the first in DbOps.orderCats order wins.
     */
    public CategoryFB getCurrentCategory(String categoryId) {

        if (getStructures() != null) {

            for (CategoryFB category : DbOps.orderCats(getStructures())) {

                if (StringUtils.equals(category.getCategoryId(), categoryId)) {
                    return category;
                }

                if (category.getCategories() != null) {

                    for (CategoryFB childCategory : DbOps.orderCats(category.getCategories())) {

                        if (StringUtils.equals(childCategory.getCategoryId(), categoryId)) {
                            return childCategory;
                        }

                        if (childCategory.getCategories() != null) {

                            for (CategoryFB child2Category : DbOps.orderCats(childCategory.getCategories())) {


                                if (StringUtils.equals(child2Category.getCategoryId(), categoryId)) {
                                    return child2Category;
                                }
                            }
                        }
                    }

                }
            }

        }

        return null;
    }


    /**
     * Returns a two-item list: the " > " title path at index 0 and the category id at index 1. The
     * list is empty when no root matches the building type.
     */
    public ArrayList<String> getDefaultCategoryIdAndPath() {

        ArrayList<String> result = new ArrayList<>();


        if (this.getStructures() != null) {

            for (CategoryFB category : DbOps.orderCats(getStructures())) {

                // An empty or null building type falls back to the root titled "Dwelling".
                String buildingPath = getBuildingType();
                if (TextUtils.isEmpty(buildingPath)) {
                    buildingPath = "Dwelling";
                }

                //select building type
                if (StringUtils.equals(category.getTitle(),buildingPath)) {

                    // A matching root with no child map is itself the default. Otherwise the
                    // search continues into its "Exterior" child.
                    if (category.getCategories() != null) {

                        for (CategoryFB childCategory : DbOps.orderCats(category.getCategories())) {

                            //select Exterior
                            if (StringUtils.equals(childCategory.getTitle(), "Exterior")) {


                                // If Exterior has children, only a "Front Elevation" child ends
                                // the search. Without one the loops go on to other children and
                                // roots, and may return an empty list. Example: Dwelling >
                                // Exterior > Front Elevation with id "fe" gives ["Dwelling >
                                // Exterior > Front Elevation", "fe"].
                                if (childCategory.getCategories() != null) {


                                    for (CategoryFB child2Category : DbOps.orderCats(childCategory.getCategories())) {


                                        //select Front elevation
                                        if (StringUtils.equals(child2Category.getTitle(), "Front Elevation")) {

                                            result.add(0,category.getTitle() + " > " + childCategory.getTitle() + " > " + child2Category.getTitle());
                                            result.add(1,child2Category.getCategoryId());
                                            return result;
                                        }
                                    }
                                }
                                else
                                {
                                    result.add(0,category.getTitle() + " > " + childCategory.getTitle());
                                    result.add(1,childCategory.getCategoryId());
                                    return result;
                                }
                            }
                        }
                    }
                    else
                    {
                        result.add(0,category.getTitle());
                        result.add(1,category.getCategoryId());
                        return result;
                    }
                }
            }
        }

        return result;
    }


    /**
     * Finds the first image whose imageId matches across the three category levels and returns its
     * reference, with "images" and that imageId added after the owning category's path. Returns
     * null when nothing matches. The last segment is the image's imageId, not its map key, so the
     * two must agree. TextUtils.equals treats two nulls as equal, so a null imageId matches the
     * first image whose id is also null.
     */
    public DatabaseReference getImageReference(String imageId) {

        if (getStructures() != null) {

            for (CategoryFB category : DbOps.orderCats(getStructures())) {

                if (category.getImages() != null) {
                    for (Map.Entry<String, ImageFB> imagesEntry : category.getImages().entrySet()) {
                        if(TextUtils.equals(imagesEntry.getValue().getImageId(),imageId))
                        {
                            return AppController.getInstance().getReference()
                                    .child("assignments").child(getAssignmentId()).child("structures")
                                    .child(category.getCategoryId()).child("images").child(imagesEntry.getValue().getImageId());

                        }
                    }

                }

                if (category.getCategories() != null) {

                    for (CategoryFB childCategory : DbOps.orderCats(category.getCategories())) {

                        if (childCategory.getImages() != null) {

                            for (Map.Entry<String, ImageFB> imagesEntry : childCategory.getImages().entrySet()) {
                                if(TextUtils.equals(imagesEntry.getValue().getImageId(),imageId))
                                {
                                    return AppController.getInstance().getReference()
                                            .child("assignments").child(getAssignmentId()).child("structures")
                                            .child(category.getCategoryId()).child("categories").child(childCategory.getCategoryId()).child("images").child(imagesEntry.getValue().getImageId());
                                }
                            }

                        }

                        if (childCategory.getCategories() != null) {

                            for (CategoryFB child2Category : DbOps.orderCats(childCategory.getCategories())) {

                                if (child2Category.getImages() != null) {

                                    for (Map.Entry<String, ImageFB> imagesEntry : child2Category.getImages().entrySet()) {
                                        if(TextUtils.equals(imagesEntry.getValue().getImageId(),imageId))
                                        {
                                            return AppController.getInstance().getReference()
                                                    .child("assignments").child(getAssignmentId()).child("structures")
                                                    .child(category.getCategoryId()).child("categories").child(childCategory.getCategoryId()).child("categories").child(child2Category.getCategoryId()).child("images").child(imagesEntry.getValue().getImageId());
                                        }
                                    }

                                }
                            }
                        }
                    }

                }

            }

        }

        return null;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
    }

    /**
     * Null when the instructions map has no entry for that category id.
     */
    @Nullable
    public InstructionsFB getInstructionFor(String categoryId) {
        return instructions.get(categoryId);
    }

    /**
     * Hidden when the category has no instruction or already meets its picture minimum. Otherwise
     * the per-category boolean in the "instructionCardWindow" preferences decides, defaulting to
     * true, so the card shows until false is stored under that category id.
     */
    public boolean shouldShowInstructions(String assignmentId, CategoryFB categoryFB) {
        InstructionsFB instruction = instructions.get(categoryFB.categoryId);
        if (instruction == null) {
            return false;
        }

        boolean green = isInstructionGreen(instruction, categoryFB);
        if (green) {
            return false;
        }
        SharedPreferences sharedPreferences = Utils.getContext().getSharedPreferences("instructionCardWindow", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(categoryFB.categoryId, true);
    }

    /**
     * Counts only the category's own images, not those of its children. A category with no images
     * is never green, even when minPics is 0 or less.
     */
    public boolean isInstructionGreen(InstructionsFB instruction, CategoryFB categoryFB) {
        if (instruction == null || categoryFB == null) {
            return false;
        }

        int minPics = instruction.getMinPics(); // minimum images required

        int size = categoryFB.getImages() == null ? 0 : categoryFB.getImages().size(); // current number of images
        if (size == 0) return false;

        // Example: with minPics 3, two images give false and three or more give true.
        return size >= minPics; // check whether the category contains the minimum pics required
    }

    /**
     * Null-safe comparison: a null owner matches a null userId, and either null against a non-null
     * value gives false.
     */
    public boolean isOwner(String userId) {
        return TextUtils.equals(owner, userId);
    }

}
