/*
 * Bodies for reading and editing an OTL's header fields as name-to-value maps. Each class has
 * Lombok accessors and no-args and all-args constructors, and uses snake_case JSON that ignores
 * unknown keys. OrderDetailHeaderInfoDTO converts into a view type of identical shape.
 */
package orders_dtos.orders.orderdetails;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import n_planning_tool_dtos.AccountDTOs;

import orders_dtos.orders.iddefinitions.OTLIdDefinitions;

public interface OrderDetailsHeaderDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderDetailHeaderRequestDTO {
    private AccountDTOs.AccountId accountId;
    private OTLIdDefinitions.OTLId otlId;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderDetailHeaderInfoDTO {
    private OTLIdDefinitions.OTLId otlId;
    private Map<String, String> valueByFieldName;

    public OrderDetailHeaderInfoViewDTO toOrderDetailHeaderInfoViewDTO() {
      // Passes the same OTL id and map references to the view's constructor, so the two objects
      // share one map and a change through either shows in both.
      return new OrderDetailHeaderInfoViewDTO(otlId, valueByFieldName);
    }
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderDetailHeaderInfoViewDTO {
    private OTLIdDefinitions.OTLId otlId;
    private Map<String, String> valueByFieldName;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderOTLEditRequestDTO {
    private AccountDTOs.AccountId accountId;
    private OTLIdDefinitions.OTLId otlId;
    /**
     * Carries the values to edit, keyed by field name, in the same form the header read returns.
     */
    private Map<String, String> valueByFieldName;
  }
}
