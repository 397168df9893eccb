/*
 * Defines the JSON update message: an account id, an OTL id and an action. Jackson reads it
 * through the Lombok builder, with snake_case keys such as "account_id" and "otl_id". Unknown keys
 * are ignored, and null fields are left out when writing.
 */
package orders_client.orders.otl_updates;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NonNull;

import n_planning_tool_dtos.AccountDTOs;

import orders_dtos.orders.iddefinitions.OTLIdDefinitions;

public interface OrderOTLUpdateDTOs {

  @AllArgsConstructor
  enum OTLAction {
    CREATE_UPDATE("CREATE_UPDATE"),
    MARK_AS_NOT_REQUIRED("MARK_AS_NOT_REQUIRED"),
    DELETE("DELETE"),
    ACTUALS_UPDATE("ACTUALS_UPDATE"),
    PLANNED_QTY_UPDATE("PLANNED_QTY_UPDATE");

    private final String asString;

    /**
     * Each constant's string equals its name, so DELETE is written in JSON as "DELETE".
     */
    @Override
    @JsonValue
    public String toString() {
      return asString;
    }
  }

  @Data
  @Builder
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonDeserialize(builder = OrderOTLUpdateDTO.OrderOTLUpdateDTOBuilder.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  final class OrderOTLUpdateDTO {

    @NonNull
    private final AccountDTOs.AccountId accountId;

    @NonNull
    private final OTLIdDefinitions.OTLId otlId;

    @NonNull
    private final OTLAction action;

    /**
     * An empty prefix makes Jackson call builder methods named after the fields, like
     * accountId(...); repeating the snake_case naming here maps "otl_id" to otlId.
     */
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OrderOTLUpdateDTOBuilder {

    }
  }
}
