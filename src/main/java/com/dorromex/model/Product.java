/*
 * Describes one priced product within an event and competition type, and wraps the Retrofit calls
 * that list, look up, insert, update and delete products. The price is kept as a string with a dot
 * decimal separator, and its getter and setter convert it to and from a comma form. Calls run
 * synchronously with RestAPIConnection.getEnvType(Product.class), and writes stamp techLogin from
 * InMemoryBuffer first. A rejected write raises a modal warning, and an IOException ends in null
 * or false.
 */
package com.dorromex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;

import java.io.IOException;
import java.util.List;

import javax.swing.JOptionPane;

import retrofit2.Call;
import retrofit2.Response;

public class Product {
    public static final String PRODUCT_PK = "PK";
    public static final String PRODUCT_FEE_EXEMPT = "ZWOLNIONY";

    @SerializedName("EventId")
    @Expose
    private long eventId;

    @SerializedName("CompetitionTypeCd")
    @Expose
    private String competitionTypeCd;

    @SerializedName("ProductCd")
    @Expose
    private String productCd;

    @SerializedName("ProductDesc")
    @Expose
    private String productDesc;

    @SerializedName("ProductGroupCd")
    @Expose
    private String productGroupCd;

    /**
     * The price is held as text rather than as a number, so its decimal separator is swapped
     * instead of parsed: a dot in the field and the JSON, a comma for callers.
     */
    @SerializedName("DefaultPriceAmt")
    @Expose
    private String defaultPriceAmt;

    @SerializedName("PacketSizeQty")
    @Expose
    private short packetSizeQty;

    @SerializedName("TECHLogin")
    @Expose
    private String techLogin;

    public String getProductCd() {
        return productCd;
    }

    public void setProductCd(String productCd) {
        this.productCd = productCd;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductGroupCd() {
        return productGroupCd;
    }

    public void setProductGroupCd(String productGroupCd) {
        this.productGroupCd = productGroupCd;
    }

    public String getDefaultPriceAmt() {
        // Turns the stored dot form into the comma form; for example, "12.50" becomes "12,50".
        // Gson fills the field directly rather than through the setter, so values read from the
        // service are converted only here. The price must be non-null, because replace is called
        // on it.
        return defaultPriceAmt.replace(".", ",");
    }

    public void setDefaultPriceAmt(String defaultPriceAmt) {
        // Does the reverse conversion, so "12,50" is stored as "12.50" and the JSON sent back uses
        // a dot. A null argument throws NullPointerException.
        this.defaultPriceAmt = defaultPriceAmt.replace(",", ".");
    }

    public short getPacketSizeQty() {
        return packetSizeQty;
    }

    public void setPacketSizeQty(short packetSizeQty) {
        this.packetSizeQty = packetSizeQty;
    }

    public String getTechLogin() {
        return techLogin;
    }

    /**
     * The argument is ignored, and the field takes the current user's login from InMemoryBuffer.
     */
    public void setTechLogin(String techLogin) { this.techLogin = InMemoryBuffer.getActualUserDesc().getLoginName(); }

    public String getCompetitionTypeCd() {
        return competitionTypeCd;
    }

    public void setCompetitionTypeCd(String competitionTypeCd) {
        this.competitionTypeCd = competitionTypeCd;
    }

    public long getEventId() { return eventId; }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public static List<Product> getAllProducts(RestAPI webService) {
        try {
            Call<List<Product>> listCall =
                    webService.getAllProducts(RestAPIConnection.getEnvType(Product.class));
            Response<List<Product>> response = listCall.execute();

            return response.body();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Passes the literal "EVENT" along with the event id, and returns the event's products or null
     * on failure.
     */
    public static List<Product> getProductInEvent(RestAPI webService, long eventId) {
        try {
            Call<List<Product>> listCall =
                    webService.getProductInEvent(eventId, "EVENT", RestAPIConnection.getEnvType(Product.class));
            Response<List<Product>> response = listCall.execute();

            return response.body();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up one product by code. The endpoint returns a single object, so no list is unpacked,
     * and the result is null on a failed status or after an IOException.
     */
    public static Product getProductByCode(RestAPI webService, String productCd) {
        try {
            Call<Product> listCall =
                    webService.getProduct(productCd, RestAPIConnection.getEnvType(Product.class));
            Response<Product> response = listCall.execute();

            return response.body();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Product insertProduct(RestAPI webService, Product P) {
        try {
            P.setTechLogin(null);
            Call<Product> P_call =
                    webService.insertProduct(P, RestAPIConnection.getEnvType(Product.class));
            Response<Product> response = P_call.execute();

            if (response.isSuccessful())
                return response.body();
            else {
                // Status 460 shows a fixed message saying the product is already defined, and
                // other statuses show the error body text.
                if (response.code() == 460)
                    JOptionPane.showMessageDialog(null,"Taki produkt został już zdefiniowany", "Błąd dodania opisu produktu", JOptionPane.WARNING_MESSAGE);
                else
                    JOptionPane.showMessageDialog(null,response.errorBody().string(), "Błąd dodania opisu produktu", JOptionPane.WARNING_MESSAGE);
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Updates the product stored under productCd with the values in P, returning true only on a
     * successful status.
     */
    public static boolean updateProduct(RestAPI webService, String productCd, Product P) {
        try {
            P.setTechLogin(null);
            Call<Void> P_call =
                    webService.updateProduct(productCd, P, RestAPIConnection.getEnvType(Product.class));
            Response<Void> response = P_call.execute();

            if (response.isSuccessful())
                return true;
            else {
                if (response.code() == 460)
                    JOptionPane.showMessageDialog(null,"Błąd modyfikacji opisu produktu", "Błąd modyfikacji opisu produktu", JOptionPane.WARNING_MESSAGE);
                else
                    JOptionPane.showMessageDialog(null,response.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Every failed status shows the error body and returns false.
     */
    public static boolean deleteProduct(RestAPI webService, String productCd) {
        try {
            Call<Void> P_call =
                    webService.deleteProduct(productCd, RestAPIConnection.getEnvType(Product.class));
            Response<Void> response = P_call.execute();

            if (response.isSuccessful())
                return true;
            else {
                JOptionPane.showMessageDialog(null,response.errorBody().string(), "Uwaga", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
