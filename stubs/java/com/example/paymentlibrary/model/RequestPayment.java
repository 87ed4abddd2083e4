/*
 * Stand-in for the maker's payment library (com.example.paymentlibrary), which no registry
 * serves: the order sent to the server, as JSON with these field names.
 */
package com.example.paymentlibrary.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An order: the payer, the books bought and where they go.
 */
public class RequestPayment {

    private final String userId;
    private final List<ListBean> list = new ArrayList<>();
    private DeliveryAddress deliveryAddress;

    public RequestPayment(String userId) {
        this.userId = userId;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setDeliveryAddress(DeliveryAddress deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * One book of the order.
     */
    public static class ListBean {
        private final String bookId;
        private final String bookName;
        private final String price;

        public ListBean(String bookId, String bookName, String price) {
            this.bookId = bookId;
            this.bookName = bookName;
            this.price = price;
        }
    }

    public static class DeliveryAddress {
        private final String address;
        private final String area;
        private final String bookId;
        private final String email;
        private final String buyer;
        private final String phone;
        private final String userId;

        public DeliveryAddress(String address, String area, String bookId, String email, String buyer,
                               String phone, String userId) {
            this.address = address;
            this.area = area;
            this.bookId = bookId;
            this.email = email;
            this.buyer = buyer;
            this.phone = phone;
            this.userId = userId;
        }
    }
}
