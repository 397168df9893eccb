/*
 * Bodies for PO detail listings of an OTL, and for editing and deleting PO items and their color
 * and size quantities. Each class has Lombok accessors and no-args and all-args constructors, and
 * uses snake_case JSON that ignores unknown keys. The color and size requests address their target
 * by a pre-color-level hash string rather than by a numeric id.
 */
package orders_dtos.orders.orderdetails;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import n_planning_tool_dtos.AccountDTOs;

import orders_dtos.orders.iddefinitions.OTLIdDefinitions;
import orders_dtos.orders.iddefinitions.OrderItemIdDefinitions;

public interface PODetailsDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class PODetailsViewRequestDTO {
    private AccountDTOs.AccountId accountId;
    private OTLIdDefinitions.OTLId otlId;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class PODetailsListingDTO {
    private OTLIdDefinitions.OTLId otlId;
    private List<Map<String, String>> rows;

    public PODetailsListingViewDTO toPoDetailsListingViewDTO() {
      // Hands the same OTL id and rows list to the view type, so both objects share one list and a
      // change through either shows in both.
      return new PODetailsListingViewDTO(otlId, rows);
    }
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class PODetailsListingViewDTO {
    private OTLIdDefinitions.OTLId otlId;
    private List<Map<String, String>> rows;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class POItemEditRequestDTO {
    private AccountDTOs.AccountId accountId;
    private OrderItemIdDefinitions.BaseOrderItemId orderItemId;
    private Map<String, String> valueByFieldName;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class POItemsDeleteRequestDTO {
    private AccountDTOs.AccountId accountId;
    /**
     * Each BaseOrderItemId is read from a bare JSON number, and an empty list is still a
     * well-formed body.
     */
    private List<OrderItemIdDefinitions.BaseOrderItemId> orderItemIds;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class ColorToSizeWiseQuantitiesRequestDTO {
    private AccountDTOs.AccountId accountId;
    private String preColorLevelHash;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class ColorToSizeWiseQuantitiesResponseDTO {
    /**
     * A nested map with color as the outer key and size as the inner key. JSON {"red": {"M": 10,
     * "L": 4}} reads as 10 for red M and 4 for red L.
     */
    private Map<String, Map<String, Long>> qtyBySizeByColor;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class ColorLevelQuantitiesEditRequestDTO {
    private AccountDTOs.AccountId accountId;
    private String preColorLevelHash;
    /**
     * Has the same nested shape as ColorToSizeWiseQuantitiesResponseDTO, so a map read from that
     * response can be edited and sent back here under the same preColorLevelHash.
     */
    private Map<String, Map<String, Long>> qtyBySizeByColor;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class AddEditColorsAndSizesRequestDTO {
    private AccountDTOs.AccountId accountId;
    private String preColorLevelHash;
    private List<String> colors;
    /**
     * Colors and sizes are separate lists, not pairs, so nothing in this type says which size goes
     * with which color.
     */
    private List<String> sizes;
  }
}
