/*
 * An account's list of order fields, and the wrapper used to add or update it, both as snake_case
 * JSON.
 */
package orders_dtos.orders.ordertemplate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import n_planning_tool_dtos.AccountDTOs;

import orders_dtos.orders.OrderFieldDTOs;

public interface OrderTemplateDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderTemplateDTO {
    private AccountDTOs.AccountId accountId;
    /**
     * Serialized as bctx_order_fields, where each OrderField carries a name and its field_order.
     */
    private List<OrderFieldDTOs.OrderField> bctxOrderFields;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class AddEditOrderTemplateDTO {
    /**
     * Nests the whole template under a "template" key in the update body.
     */
    private OrderTemplateDTO template;
  }
}
